import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Takes the peer to peer connections of other programs on port 5794 and hands each to a
 * SocketAuthenticator.
 */
public class ListenerServer implements Runnable
{
	static final int PORT = 5794;

	private static ServerSocket serverSocket;

	/** Binds the port. */
	static synchronized void init() throws BindException
	{
		try
		{
			serverSocket = new ServerSocket(PORT);
		}
		catch(BindException e)
		{
			throw e;
		}
		catch(IOException e)
		{
			throw new BindException("Peer listener port " + PORT + " : " + e.getMessage());
		}
	}

	/** Listens on the bound port. */
	ListenerServer()
	{
		Thread thread = ThreadRegistry.newThread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public void run()
	{
		ServerSocket listening = serverSocket;
		while(!listening.isClosed())
		{
			try
			{
				Socket socket = listening.accept();
				new SocketAuthenticator(socket).start();
			}
			catch(IOException e)
			{
				// a failed accept ends the loop only once the socket is closed
			}
		}
	}

	public void stop()
	{
		try
		{
			serverSocket.close();
		}
		catch(IOException e)
		{
			// already closed
		}
	}
}
