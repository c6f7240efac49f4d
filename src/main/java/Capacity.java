import java.util.Hashtable;

/**
 * The file transfers registered to be fetched from this program and the transfer connections
 * served at the moment, each within its limit.
 */
public class Capacity
{
	/** Transfers that may wait to be fetched */
	static final int MAX_TRANSFERS = 5;
	/** Transfer connections served at the same time */
	static final int MAX_CONNECTIONS = 5;

	private static Hashtable transfers = new Hashtable();
	private static int counted = 0;
	private static int connections = 0;
	private static long lastKey = 0;

	/**
	 * Registers a file to be fetched.
	 * @param countsToLimit whether the transfer counts toward the limit of waiting transfers
	 * @return the key under which it is fetched, or -1 when a detail is null
	 */
	public static synchronized long addTransfer(String sender, String recipient, String name, String path, String status, String direction, boolean countsToLimit)
	{
		if(sender == null || recipient == null || name == null || path == null || status == null || direction == null)
			return -1;
		long key = (((long) (sender + recipient + path).hashCode() << 16) ^ ++lastKey) & Long.MAX_VALUE;
		transfers.put(Long.valueOf(key), new Object[]{path, Boolean.valueOf(countsToLimit)});
		if(countsToLimit)
			counted++;
		return key;
	}

	/** @return the path of the file registered under the key, or null */
	static synchronized String getPath(long key)
	{
		Object[] transfer = (Object[]) transfers.get(Long.valueOf(key));
		return (transfer == null) ? null : (String) transfer[0];
	}

	/** The file under the key has been sent: its registration ends. */
	static synchronized void transferDone(long key)
	{
		Object[] transfer = (Object[]) transfers.remove(Long.valueOf(key));
		if(transfer != null && ((Boolean) transfer[1]).booleanValue())
			counted--;
	}

	/** @return whether more transfers wait than the limit allows */
	public static synchronized boolean isLimitReached()
	{
		return counted > MAX_TRANSFERS;
	}

	/** @return whether as many transfer connections are served as allowed */
	public static synchronized boolean isFull()
	{
		return connections >= MAX_CONNECTIONS;
	}

	static synchronized void connectionStarted()
	{
		connections++;
	}

	static synchronized void connectionEnded()
	{
		connections--;
	}
}
