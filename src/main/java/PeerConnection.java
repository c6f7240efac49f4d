import java.io.IOException;
import java.net.Socket;

/**
 * A connection to another user's program. Once listening, what comes in goes to the Dispatcher.
 */
public class PeerConnection implements Runnable
{
	private String user;
	private Socket socket;
	private ObjectSink sink;
	private ObjectFileReader reader;
	private Thread listener;

	PeerConnection(String user, Socket socket, ObjectSink sink, ObjectFileReader reader)
	{
		this.user = user;
		this.socket = socket;
		this.sink = sink;
		this.reader = reader;
	}

	public String getUser()
	{
		return user;
	}

	public Socket getSocket()
	{
		return socket;
	}

	public void send(Object message) throws IOException
	{
		sink.writeObjectNow(message);
	}

	/** Passes each message that comes in to the Dispatcher, on a thread of its own. */
	public synchronized void startListening()
	{
		if(listener == null)
		{
			listener = ThreadRegistry.newThread(this);
			listener.setDaemon(true);
			listener.start();
		}
	}

	/** @return whether the socket is open and its messages are listened to */
	synchronized boolean isAlive()
	{
		return !socket.isClosed() && listener != null && listener.isAlive();
	}

	public void run()
	{
		try
		{
			socket.setSoTimeout(0);
			while(true)
				Dispatcher.dispatch(reader.readObject());
		}
		catch(Exception e)
		{
			FileLogger.log("1", "P2P connection with " + user + " ended : " + e);
		}
		close();
	}

	public void close()
	{
		try
		{
			socket.close();
		}
		catch(IOException e)
		{
			// already closed
		}
		PeerBase.connectionClosed(this);
	}
}
