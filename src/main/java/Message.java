import java.io.Serializable;
import java.util.Hashtable;

/**
 * One message between this program, the message server and the peers: who sends it, the
 * sender's id, the user it is meant for, its type and a table of its details.
 */
public class Message implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String sender;
	private long senderId;
	private String expectedUser;
	private String type;
	private Hashtable table = new Hashtable();

	Message(String sender, long senderId, String expectedUser, String type)
	{
		this.sender = sender;
		this.senderId = senderId;
		this.expectedUser = expectedUser;
		this.type = type;
	}

	public String getSender()
	{
		return sender;
	}

	public long getSenderId()
	{
		return senderId;
	}

	/** The user that the message is for: "<SERVER>" for the message server itself. */
	public String getExpectedUser()
	{
		return expectedUser;
	}

	public String getType()
	{
		return type;
	}

	public Object get(String key)
	{
		return table.get(key);
	}

	/** Null values are left out. */
	Message put(String key, Object value)
	{
		if(value != null)
			table.put(key, value);
		return this;
	}
}
