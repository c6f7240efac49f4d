import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connection of this program to the message server.
 */
public class MessageChannel
{
	private static final int CONNECT_TIMEOUT_MS = 10000;

	private static Socket socket;
	private static ObjectSink sink;
	private static ObjectFileReader reader;

	/**
	 * Logs in under the settings' user name and fills the Session from the server's answer.
	 * @throws AppException when the server can't be reached or refuses the name
	 */
	static synchronized void login(ConnectionSettings settings) throws AppException
	{
		Object reply;
		try
		{
			socket = new Socket();
			socket.connect(new InetSocketAddress(settings.getHost(), settings.getPort()), CONNECT_TIMEOUT_MS);
			sink = new ObjectSink(socket.getOutputStream());
			reader = new ObjectFileReader(socket.getInputStream());
			sink.writeObjectNow(new Message(settings.getUserName(), -1, "<SERVER>", MessageBuilder.LOGIN));
			reply = reader.readObject();
		}
		catch(Exception e)
		{
			close();
			throw new AppException("The message server at " + settings.getHost() + ":" + settings.getPort() + " can't be reached");
		}
		Message answer = (reply instanceof Message) ? (Message) reply : null;
		if(answer == null || !MessageBuilder.LOGGED_IN.equals(answer.getType()))
		{
			close();
			throw new AppException("The message server refused the log-in of '" + settings.getUserName() + "' : "
				+ (answer == null ? "no answer" : answer.get("Reason")));
		}
		NetworkAddress address = new NetworkAddress();
		address.setIpAddress((String) answer.get("IP"));
		Session.begin(settings.getUserName(), ((Long) answer.get("UserId")).longValue(), address, ((Integer) answer.get("MaxSessions")).intValue());
	}

	/**
	 * Sends an object to the server. A failure is logged with errorMsg and, with notifyUser, told
	 * to the user.
	 */
	public static void send(Object message, boolean notifyUser, String errorMsg)
	{
		try
		{
			if(sink == null)
				throw new IOException("Not connected to the message server");
			sink.writeObjectNow(message);
		}
		catch(IOException e)
		{
			FileLogger.log("3", errorMsg, e);
			if(notifyUser)
				Config.report(new AppException(errorMsg));
		}
	}

	/** @return the next object from the server, or null once the connection has ended */
	public static Object receive()
	{
		try
		{
			return reader.readObject();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	static synchronized void close()
	{
		try
		{
			if(socket != null)
				socket.close();
		}
		catch(IOException e)
		{
			// already closed
		}
		sink = null;
	}
}
