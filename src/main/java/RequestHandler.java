/**
 * Handles the incoming requests on a dedicated thread.
 */
public class RequestHandler implements Runnable, Startable 
{	
	private Thread thread = ThreadRegistry.registerThread("ATC_ISDHT", this);
	
	RequestHandler()
	{
		thread.start();
	}
	
	public void run() 
	{
		boolean deathOccurred = false;
		try
		{
			Object message = null;
			// Dispatches messages until receive returns null; a null that comes while the server
			// is not stopped is reported.
			while((message = MessageChannel.receive()) != null)
				Dispatcher.dispatch(message);

			if(!ServerState.stopped)
				Config.report((Exception) null);
		}
		catch(AppException ex)
		{
			Config.report(ex);
		}
		catch(PeerException ex)
		{
		    Config.report(ex);
		}
		catch(ThreadDeath tde)
		{
			deathOccurred = true;
			FileLogger.log("2", new StringBuffer("Incoming request handler thread rendered dead : ").append(tde).toString());	
		}
		catch(Exception e)
		{
			Config.report(e);
		}
		
		// ThreadDeath is thrown again after logging so that the thread still dies.
		if(deathOccurred)
			throw new ThreadDeath();
	}
	
	public void restart()
	{
		// a thread runs only once, so a restart takes a new one
		thread = ThreadRegistry.registerThread("ATC_ISDHT", this);
		thread.start();
	}	
}
