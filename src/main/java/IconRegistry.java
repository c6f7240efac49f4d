import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The icons of the remote sharing module. No art ships with the program: each is a blank
 * placeholder of its size.
 */
public class IconRegistry
{
	private static Image blank(int size)
	{
		return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
	}

	public static Image getStartIcon()
	{
		return blank(32);
	}

	public static Image getBackgroundIcon()
	{
		return blank(32);
	}

	public static Image getAuthorityIcon()
	{
		return blank(32);
	}

	public static Image getCloseAllIcon()
	{
		return blank(32);
	}

	public static Image getMessageIcon()
	{
		return blank(16);
	}

	public static Image getIncomingIcon()
	{
		return blank(16);
	}

	public static Image getOutgoingIcon()
	{
		return blank(16);
	}
}
