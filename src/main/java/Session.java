/**
 * The log-in of this program at the message server: the user, the id the server gave, the
 * address the server sees and the number of remote sharing sessions it grants.
 */
public class Session
{
	private static String userName = null;
	private static long sessionId = -1;
	private static NetworkAddress localAddress = null;
	private static int maxSessions = 0;

	static synchronized void begin(String user, long id, NetworkAddress address, int sessions)
	{
		userName = user;
		sessionId = id;
		localAddress = address;
		maxSessions = sessions;
	}

	private static void checkLoggedIn() throws AppException
	{
		if(userName == null)
			throw new AppException("Not logged in to the message server");
	}

	public static String getUserName() throws AppException
	{
		checkLoggedIn();
		return userName;
	}

	public static long getSessionId() throws AppException
	{
		checkLoggedIn();
		return sessionId;
	}

	public static NetworkAddress getLocalAddress() throws AppException
	{
		checkLoggedIn();
		return localAddress;
	}

	public static int getMaxSessions() throws AppException
	{
		checkLoggedIn();
		return maxSessions;
	}
}
