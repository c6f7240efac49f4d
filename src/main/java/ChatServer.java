import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listens on port 5793 and gives each accepted connection to ClientHandler. The flags are static
 * and shared by all instances.
 */
public class ChatServer implements Runnable, ConnectionObserver
{
	private static boolean stopped = true;
	private static boolean locked = false;
	
	private ServerSocket serverSocket;
	private Socket clientSocket;
	private ObjectSink output;
	
	private Thread serverThread;
	
	ChatServer()
	{
		startServer();
	}
	
	private void closeServerSocket()
	{
		try
		{
			if(serverSocket != null)
				serverSocket.close();
		}
		catch(Exception e)
		{
			FileLogger.log("3", new StringBuffer("Exception occurred while closing the server socket of '").append(this.getClass().getName()).append("' : ").toString(), e);	
		}
	}
	
	private void closeSocket(Socket socket)
	{
		try
		{
			if(socket != null)
				socket.close();
		}
		catch(Exception e)
		{
			FileLogger.log("3", new StringBuffer("Exception occurred while closing the socket connection inside ").append(this.getClass().getName()).append(" class : ").toString(), e);	
		}
	}
	
	/**Resets back the status of server to the state when it was
	 * just started for the first time*/
	public static void resetState()
	{
		locked = false;
		stopped = true;
	}
	
	/**@return True while the server is accepting connections*/
	public static boolean isRunning()
	{
		return !stopped;
	}
	
	/**@return True if new requests are locked to the server*/
	public static boolean isLocked()
	{
		return locked;
	}
	
	/**@return True while the server is stopped*/
	public static boolean isStopped()
	{
		return stopped;
	}
	
	/**Causes the system to enter into a state where the new requests
	 * are no more allowed to enter*/
	public static void lock()
	{
		locked = true;
	}
	
	public void restart()
	{
		startServer();
	}
	
	public void run()
	{
		boolean deathOccurred = false;
		
		// Loops while serving.
		while(!stopped)
		{
			try
			{
				clientSocket = serverSocket.accept();
				
				if(!locked) //new requests are not locked
				{
					// When capacity is full, the client gets a refusal message and its socket is
					// closed.
					if(!Capacity.isFull()) //Space exists
						new ClientHandler(clientSocket, false, null);
					else //Space does not exists
					{
						try 
						{
							output = new ObjectSink(clientSocket.getOutputStream());
							sendObject(MessageBuilder.build(Session.getUserName(), Session.getSessionId(), "<UNKNOWN>", "Max users already connected. Please try later", "<INSIGNIFICANT>"));
						}
						catch(AppException ex)
						{
							// A failure building the refusal stops the server loop.
							stopped = true;
						}
						catch(Exception e)
						{
							FileLogger.log("3", "Exception occurred while intimating client that maximum allowed transfers are already going on so connect later : ", e);
						}
						
						closeSocket(clientSocket);
					}
				}
				else
				{	
					// While locked, connections are closed at once and nothing is sent.
					FileLogger.log("1", "Server is locked");
					closeSocket(clientSocket);
				}
			}
			catch(IOException ioe)
			{
				/**Failures of serverSocket.accept() are ignored*/	
			}
			catch(ThreadDeath tde)
			{
				// ThreadDeath and unexpected exceptions end the loop; IOExceptions from accept
				// keep it going.
				stopped = true;
				deathOccurred = true;
			}
			catch(Exception e)
			{
				stopped = true;
				FileLogger.log("3", new StringBuffer("Exception inside run method of ").append(this.getClass().getName()).append(" class : ").toString(), e);	
			} 
		}
		
		shutdown();
		
		if(deathOccurred)
			throw new ThreadDeath();
	}
	
	/**
	 * Closing the socket makes a blocked accept throw; the loop then sees stopped true and exits.
	 */
	public synchronized void shutdown()
	{
		stopped = true;
		closeServerSocket();
		FileLogger.log("1", "RTS has been shutdown");
	}
	
	public void startThread()
	{
		serverThread.start();
	}
	
	private void startServer()
	{
		// Does nothing while serving or locked.
		if(stopped && !locked)
		{
			//server socket initialisation
			try
			{
				serverSocket = new ServerSocket(ClientHandler.TRANSFER_PORT);
				stopped = false;
			}
			catch(Exception e)
			{
				FileLogger.log("3", new StringBuffer("Exception occurred while initializing server socket for '").append(this.getClass().getName()).append("' : ").toString(), e);	
				// If binding fails, the thread still starts, leaves the loop at once and runs
				// shutdown.
				stopped = true;
			}
			
			serverThread = new Thread(this);
			serverThread.start();
		}
	}
	
	public static void unlock()
	{
		locked = false;
	}
	
	/**
	 * output is the stream of the client being refused, set just before this call.
	 */
	private void sendObject(Object message) throws Exception
	{
		output.writeObject(message);
	}
}
