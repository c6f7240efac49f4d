import java.util.Enumeration;
import java.util.Hashtable;

public class ThreadRegistry implements Startable
{		
	/** holds reference to various threads so that we can identify and stop as and when required */
	private static Hashtable threadMap = new Hashtable( 0 ) ;
	
	/** makes it possible to stop all theads easily */
	private static ThreadGroup threadGroup = new ThreadGroup( "ATC_ATGN" ) ;
	
	protected static Thread newThread( Runnable runnable )
	{
		Thread thread = new Thread( threadGroup, runnable ) ;
		
		// add this thread and runnable to our registry for later processing
		threadMap.put( runnable, thread ) ;
				
		return thread ;
	}

	protected static Thread createNamedThread( String name )
	{
		Thread thread = new Thread( threadGroup, name ) ;
		
		// store this thread by its name
		threadMap.put( name, thread ) ;

		return thread ;
	}

	protected static Thread registerThread( String name, Runnable runnable )
	{
		Thread thread = new Thread( threadGroup, runnable ) ;
			
		// store this thread by its name 
		threadMap.put( name, thread ) ;

		return thread ;
	}	
		
	protected static void stopThread( Runnable runnable )
	{
		// check whether we have this guy inside us
		if( threadMap.containsKey( runnable ) )
		{
			Thread thread = ( Thread ) threadMap.get( runnable ) ;
			
			// stop this thread if alive
			if( thread.isAlive() )
			{
				thread.stop() ;
			}
			
			threadMap.remove( runnable ) ;
		}		
	}
		
	protected static void stopNamedThread( String name )
	{
		// check whether we have this guy inside us
		if( threadMap.containsKey( name ) )
		{
			Thread thread = ( Thread ) threadMap.get( name ) ;
			
			// stop this thread if alive
			if( thread.isAlive() )
			{
				thread.stop() ;
			}
			
			threadMap.remove( name ) ;
		}
	}
	
	protected static void stopAllThreads()
	{
		Thread threads[] = null ;
		
		// stop all the active thread using threadgroup operation
		if( threadGroup != null )
		{
			int count = threadGroup.activeCount() ;
			threads = new Thread[ count ] ;
			
			threadGroup.enumerate( threads ) ; 
			
			// walk through the array and kill 
			for( int i = 0; i < threads.length; i++ )
			{
				if( threads[ i ] != null && threads[ i ].isAlive() )
				{
					threads[ i ].stop() ;
				}
			}
		}	
		else
		{
			// no threadgroup, stop the threads held in threadMap
			Enumeration objects = threadMap.elements() ;
			
			// get thru threadMap and kill the thread if it is a thread
			while( objects.hasMoreElements() )
			{
				Object object = objects.nextElement() ;
				
				// kill the thread if any 
				if( object instanceof Thread )
				{
					Thread thread = ( Thread ) object ;

					if( thread != null && thread.isAlive() )
					{
						thread.stop() ;
					}
				}
			}		
		}
		
		// clear the thread map as it has no value anymore
		threadMap.clear() ;
	}	
		
	protected static Thread getThread( Runnable runnable )
	{
		Thread returnValue = null ;

		if( threadMap.containsKey( runnable ) )
		{
			returnValue = ( Thread ) threadMap.get( runnable ) ; 
		}
		
		return returnValue ;
	}
		
	protected static Thread getNamedThread( String name )
	{
		Thread returnValue = null ;

		if( threadMap.containsKey( name ) )
		{
			returnValue = ( Thread ) threadMap.get( name ) ; 
		}
		
		return returnValue ;
	}					
}
