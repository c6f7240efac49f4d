import java.net.InetAddress;
import java.util.Hashtable;

/**
 * The addresses of users learnt over UDP. This client has no UDP channel, so the cache stays
 * empty and lookups fall through to the server.
 */
public class UdpCache
{
	private static Hashtable addresses = new Hashtable();

	public static InetAddress getAddress(String user)
	{
		return (InetAddress) addresses.get(user);
	}
}
