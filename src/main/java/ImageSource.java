import java.awt.Image;
import java.util.Observable;
import javax.imageio.ImageIO;

/**
 * The advertisement that the message server sent last. Its observers get the new image.
 */
public class ImageSource extends Observable
{
	private static ImageSource instance = new ImageSource();

	private Image image;
	private Object target;

	public static ImageSource getInstance()
	{
		return instance;
	}

	public Image getImage()
	{
		return image;
	}

	public Object getTarget()
	{
		return target;
	}

	/** Loads the advertisement's image and tells the observers. */
	void setAdvertisement(Advertisement_URL_Details details)
	{
		try
		{
			Image loaded = ImageIO.read(details.getAdvertisementURL());
			if(loaded == null)
				throw new java.io.IOException("not an image");
			image = loaded;
			target = details.getAdvertisementTarget();
			setChanged();
			notifyObservers(image);
		}
		catch(Exception e)
		{
			FileLogger.log("2", "Warning !!! Advertisement image could not be loaded from " + details.getAdvertisementURL(), e);
		}
	}
}
