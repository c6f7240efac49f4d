/**
 * Checked exception that carries only a message.
 */
public class ConnectionException extends Exception
{
	ConnectionException(String errMessage)
	{
		super(errMessage);
	}
}
