/**
 * Checked exception that carries only a message, passed straight to Exception.
 */
public class AppException extends Exception
{
	AppException(String errMessage)
	{
		super(errMessage);
	}
}
