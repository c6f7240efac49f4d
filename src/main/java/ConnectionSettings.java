import java.io.Serializable;

/**
 * The user name and the message server's address, saved in ../service/app.con.
 */
public class ConnectionSettings implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String userName;
	private String host;
	private int port;

	ConnectionSettings(String userName, String host, int port)
	{
		this.userName = userName;
		this.host = host;
		this.port = port;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}
}
