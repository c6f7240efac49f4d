/*
 * Keeps two per-user address tables. Push addresses live only in memory. The IP cache is read from
 * its file on first use and, after every cacheIp call, written back whole.
 */
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The peer address caches: the addresses that users were last reached at, kept in
 * ../service/ip.cache, and the addresses from which a pushed connection is awaited.
 */
public class FileOps
{
	static final String IP_CACHE_FILE = "../service" + File.separator + "ip.cache";

	private static Hashtable pushAddresses = new Hashtable();
	private static Hashtable cachedIps;

	private static synchronized Hashtable ipCache()
	{
		if(cachedIps == null)
		{
			Object saved = ObjectFileReader.readObject(IP_CACHE_FILE);
			// A null result, or any object that isn't a Hashtable, starts an empty cache instead.
			cachedIps = (saved instanceof Hashtable) ? (Hashtable) saved : new Hashtable();
		}
		return cachedIps;
	}

	public static void addPushAddress(String user, String ip)
	{
		pushAddresses.put(user, ip);
	}

	public static String getPushAddress(String user)
	{
		return (String) pushAddresses.get(user);
	}

	public static boolean hasPushAddress(String user)
	{
		return pushAddresses.containsKey(user);
	}

	public static void removePushAddress(String user)
	{
		pushAddresses.remove(user);
	}

	public static String getCachedIp(String user)
	{
		return (String) ipCache().get(user);
	}

	public static boolean hasCachedIp(String user)
	{
		return ipCache().containsKey(user);
	}

	public static synchronized void cacheIp(String user, String ip)
	{
		ipCache().put(user, ip);
		try
		{
			// Saves cachedIps directly; it is non-null here because ipCache() has just run. A
			// failed save keeps the entry in memory and only logs a warning.
			ObjectSink.save(IP_CACHE_FILE, cachedIps);
		}
		catch(IOException e)
		{
			FileLogger.log("2", "Warning !!! IP cache could not be saved", e);
		}
	}
}
