import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The registered peer to peer connections of this program, one for each user.
 */
public class PeerBase
{
	/** The version of the peer protocol of this program */
	private static final int VERSION = 72;

	private static Hashtable connections = new Hashtable();

	public static int getVersion()
	{
		return VERSION;
	}

	public static boolean isConnected(String user)
	{
		return user != null && connections.containsKey(user);
	}

	/**
	 * @param timeout milliseconds to wait before a connection that isn't alive is looked at again
	 * @return whether the user's connection is registered, open and listening
	 */
	public static boolean isConnectionAlive(String user, int timeout)
	{
		PeerConnection connection = (PeerConnection) connections.get(user);
		if(connection != null && !connection.isAlive() && timeout > 0)
		{
			try
			{
				Thread.sleep(timeout);
			}
			catch(InterruptedException e)
			{
				// looked at again at once
			}
		}
		return connection != null && connection.isAlive();
	}

	public static void registerConnection(PeerConnection connection)
	{
		connections.put(connection.getUser(), connection);
	}

	/** Closes and forgets the user's connection. */
	public static void removeConnection(String user)
	{
		PeerConnection connection = (PeerConnection) connections.remove(user);
		if(connection != null)
			connection.close();
	}

	/** Forgets the connection when it is the one registered for its user. */
	static void connectionClosed(PeerConnection connection)
	{
		if(connections.get(connection.getUser()) == connection)
			connections.remove(connection.getUser());
	}

	/** @return whether the message went to the user over a registered connection */
	public static boolean sendToPeer(String user, Object message)
	{
		PeerConnection connection = (PeerConnection) connections.get(user);
		if(connection == null)
			return false;
		try
		{
			connection.send(message);
			return true;
		}
		catch(IOException e)
		{
			removeConnection(user);
			return false;
		}
	}

	/** Closes every connection and stops the connect workers. */
	public static void shutdown()
	{
		Enumeration all = new Hashtable(connections).elements();
		connections.clear();
		while(all.hasMoreElements())
			((PeerConnection) all.nextElement()).close();
		QueueWorker.stopAll();
	}
}
