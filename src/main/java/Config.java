import java.awt.Dimension;
import java.util.Hashtable;

/**
 * Program wide switches: error reports, the licence and the sleep lock of the transfer server.
 */
public class Config
{
	/**
	 * Logs the failure and tells the user. A null exception means that the connection to the
	 * message server was lost.
	 */
	public static void report(Exception ex)
	{
		String text = (ex == null) ? "Connection to the message server has been lost" : ex.getMessage();
		FileLogger.log("3", "Error reported to the user : " + text, ex);
		Hashtable lines = new Hashtable(0);
		lines.put(" " + text, Boolean.FALSE);
		MessageDialog.show(Application.getMainFrame(), "Error !!!", new Dimension(430, 125), lines, false, 0, new String[]{" Ok ", null}, false);
	}

	/**
	 * No licence key ships with this install, so the program runs unlicensed.
	 */
	public static boolean isLicensed()
	{
		return false;
	}

	/** While sleeping the transfer server takes no new requests. */
	public static void setSleeping(boolean sleeping)
	{
		if(sleeping)
			ChatServer.lock();
		else
			ChatServer.unlock();
	}
}
