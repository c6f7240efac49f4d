/**
 * What a remote sharing session is: its id, its type (0 monitor, 1 control, 2 monitored and 3
 * controlled from elsewhere), the host at the other end and the RS user name and password.
 */
public class SessionDescriptor
{
	private static long lastId = 0;

	private long sessionId;
	private byte sessionType;
	private String host;
	private String rsUser;
	private String password;

	SessionDescriptor(long sessionId, byte sessionType, String host, String rsUser, String password)
	{
		this.sessionId = sessionId;
		this.sessionType = sessionType;
		this.host = host;
		this.rsUser = rsUser;
		this.password = password;
	}

	/** @return an id that no other session of this program has */
	static synchronized long nextId()
	{
		return ++lastId;
	}

	public long getSessionId()
	{
		return sessionId;
	}

	public byte getSessionType()
	{
		return sessionType;
	}

	public String getHost()
	{
		return host;
	}

	public String getRsUser()
	{
		return rsUser;
	}

	public String getPassword()
	{
		return password;
	}
}
