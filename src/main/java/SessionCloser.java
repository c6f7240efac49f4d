import java.io.Closeable;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the open remote sharing sessions, viewed and shared, so that they can be ended.
 */
public class SessionCloser
{
	private static Hashtable sessions = new Hashtable();

	static void register(long sessionId, Closeable session)
	{
		sessions.put(Long.valueOf(sessionId), session);
	}

	static void unregister(long sessionId)
	{
		sessions.remove(Long.valueOf(sessionId));
	}

	/** Ends the session with the id, if it is open. */
	static void close(long sessionId)
	{
		Closeable session = (Closeable) sessions.get(Long.valueOf(sessionId));
		if(session != null)
			closeQuietly(session);
	}

	/**
	 * Ends every open session: the viewed ones first, so that a session viewed from this
	 * program is not told that its other end went away.
	 */
	public static void closeAll()
	{
		Vector open = new Vector(sessions.values());
		for(int pass = 0; pass < 2; pass++)
			for(int i = 0; i < open.size(); i++)
				if((open.get(i) instanceof RemoteSession) == (pass == 0))
					closeQuietly((Closeable) open.get(i));
	}

	private static void closeQuietly(Closeable session)
	{
		try
		{
			session.close();
		}
		catch(IOException e)
		{
			FileLogger.log("2", "Warning !!! A remote sharing session did not close cleanly", e);
		}
	}
}
