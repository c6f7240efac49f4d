import java.net.Socket;
import java.net.SocketException;

class SocketAuthenticator implements Runnable
{
	/** Socket object over which this class tries to perform priliminary credential check */
	private Socket socket ;
	
	private Thread thread ;
	
	/** timeout period durign initial authentication process for read operaration in millisecond */
	private final static int AUTH_TIMEOUT_MS = 40000 ;
	
	/** read timeout over peer sockets after authentication passed */
	private final static int SESSION_TIMEOUT_MS = 480000 ;
		
	/** 
		creates a new authenticator with socket as this socket
	*/
	SocketAuthenticator( Socket socket )
	{
		this.socket = socket ;
			
		// create a new thread
		thread = ThreadRegistry.newThread( this ) ;
	}
	
	private void closeSocket()
	{
		try
		{
			if( socket != null )
			{	
				socket.close() ;
			}
		}
		catch( Exception excp )
		{
			// just ignore this exception as we dont have anything to do in case of any errors
		}
	
	}
						
	/** logic which undertakes the authnetication */
	private boolean performAuthentication( ) throws AppException
	{	
		boolean status = false ;
	
		if( socket != null )	
		{	
			Message handShake = null ;
			ObjectSink sink = null ;
			ObjectFileReader source = null ;

			try
			{
				setReadTimeout( AUTH_TIMEOUT_MS ) ;
				
				/** setting up the streams */
				source = new ObjectFileReader( socket.getInputStream() ) ;

				sink = new ObjectSink( socket.getOutputStream() ) ;

				/** lets read the authentication details of the connection */
				handShake = ( Message ) source.readObject() ;
				FileLogger.log( "1", "Read authentication details of p2p connection at server side" ) ;

				/** check that the peer expects this user */
				if( handShake.getExpectedUser().equalsIgnoreCase( Session.getUserName() ) )
				{
					FileLogger.log( "1", "Priliminary authentication check passed" ) ;
					
					// its unknown how much time peer might send the authentication request. Lets take a worst
					// case decision of high value. This socket initially had low value 
					setReadTimeout( SESSION_TIMEOUT_MS ) ;
										
					/** pass this object to sockethandler to perform rest of the job */
					PeerConnector.handleConnectionRequest( new PeerConnection( handShake.getSender(), socket, sink, source ) ) ;

					// handshake sucessful
					status = true ;
				}
				else
				{
					FileLogger.log( "1", new StringBuffer( "Priliminary authentication check failed. This = " )
									 .append( Session.getUserName() )
									 .append( " , Expected = " )
									 .append( handShake.getExpectedUser() ).toString() ) ;
				}			
			}	
			// catch every exception inside this block
			catch( Exception excp )
			{
				FileLogger.log( "3", new StringBuffer( "Exception occurred while establishing priliminary authentication inside : " )
								 .append( getClass().getName() )
								 .append( ". Exact exception was : " )
								 .toString(), excp ) ;
			}
		}
		return status ;
	}	
				
	public void run()
	{
		// flag which tells us about ThreadDeath error
		boolean threadDeath = false ;
		
		boolean status = false ;
		
		// execute the logic
		try
		{
			status = performAuthentication() ;
		}

		catch( AppException ex )
		{
			/** catch only our exception and let others pass to next level */
			Config.report( ex ) ;
		}
		catch( ThreadDeath death )
		{
			// set this flag
			threadDeath = true ;
		}
		
		// if not sucessful, then close the socket requested
		if( status == false )
		{
			closeSocket() ;
		}
		
		if( threadDeath == true )
		{
			throw new ThreadDeath() ;
		}		
	}	

	/** modifies timeout period value for the read operation on this socket */
	private void setReadTimeout( int timeout )
	{
		try
		{
			socket.setSoTimeout( timeout ) ;
		}
		catch( SocketException excp )
		{
			// dont do anything, just log it. Possibility : This os does not support this feature
			FileLogger.log( "2", "Warning !!! Read timeout not suported by the underlying OS. P2P connection may" + 
						 " not timeout and remain connected for very long periods even if there is no activity" +
						 " over the connection" ) ;
		}
	}
		
	public void start()
	{
		thread.start() ;	
	}
}
