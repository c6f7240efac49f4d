/**
 * Checked exception that carries only a message.
 */
public class PeerException extends Exception
{
	PeerException(String errMessage)
	{
		super(errMessage);
	}
}
