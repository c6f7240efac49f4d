/**
 * Checked exception that carries only a message.
 */
public class MessageException extends Exception
{
	MessageException(String errMessage)
	{
		super(errMessage);
	}
}
