import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Takes the remote sharing sessions that other programs open to this desktop, on port 5795.
 */
public class RS_SessionListener implements Runnable
{
	private static ServerSocket serverSocket;

	/** Starts listening; a port already taken is logged and no session can come in. */
	static synchronized void start()
	{
		try
		{
			serverSocket = new ServerSocket(RS_TcpConnection.RS_PORT);
			Thread thread = ThreadRegistry.newThread(new RS_SessionListener());
			thread.setDaemon(true);
			thread.start();
		}
		catch(IOException e)
		{
			FileLogger.log("3", "RS listener could not start", e);
		}
	}

	static synchronized void stop()
	{
		try
		{
			if(serverSocket != null)
				serverSocket.close();
		}
		catch(IOException e)
		{
			// already closed
		}
	}

	public void run()
	{
		ServerSocket listening = serverSocket;
		while(!listening.isClosed())
		{
			try
			{
				Socket socket = listening.accept();
				new Thread(new RS_SharingSession(new RS_TcpConnection(SessionDescriptor.nextId(), socket))).start();
			}
			catch(IOException e)
			{
				// a failed accept ends the loop only once the socket is closed
			}
		}
	}
}
