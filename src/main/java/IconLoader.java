import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The program's icon, a blank placeholder, and the advertisement banner from ImageSource.
 */
public class IconLoader
{
	private static Image appIcon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

	public static Image getAppIcon()
	{
		return appIcon;
	}

	/** @return the current advertisement image, or null */
	public static Image loadBanner()
	{
		return ImageSource.getInstance().getImage();
	}

	/** @return where a click on the banner leads, or null */
	public static Object loadTargetUrl()
	{
		return ImageSource.getInstance().getTarget();
	}
}
