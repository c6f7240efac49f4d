/**
 * A pending connect to a user's program at the addresses given.
 */
public class ConnectRequest
{
	private String user;
	private String ipList;
	private int port;
	private boolean pushAllowed;
	private boolean fromCache;

	/**
	 * @param pushAllowed a failed connect asks the user's program, through the server, to connect back
	 * @param fromCache   the addresses come from the cache, so a failed connect asks the server for fresh ones
	 */
	ConnectRequest(String user, String ipList, int port, boolean pushAllowed, boolean fromCache)
	{
		this.user = user;
		this.ipList = ipList;
		this.port = port;
		this.pushAllowed = pushAllowed;
		this.fromCache = fromCache;
	}

	public String getUser()
	{
		return user;
	}

	public String getIpList()
	{
		return ipList;
	}

	public int getPort()
	{
		return port;
	}

	public boolean isPushAllowed()
	{
		return pushAllowed;
	}

	public boolean isFromCache()
	{
		return fromCache;
	}
}
