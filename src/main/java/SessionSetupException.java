/**
 * Checked exception that carries only a message.
 */
public class SessionSetupException extends Exception
{
	SessionSetupException(String errMessage)
	{
		super(errMessage);
	}
}
