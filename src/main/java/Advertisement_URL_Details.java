import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

public class Advertisement_URL_Details implements Serializable 
{
	private URL advertisementURL = null;
	private Object advertisementTarget = null;
	
	
	Advertisement_URL_Details()
	{
		;
	}
	
	/**
	 * A null argument leaves its field null, because both setters skip null.
	 */
	Advertisement_URL_Details( URL aURL, Object aTarget )
	{
		setAdvertisementURL ( aURL );
		setAdvertisementTarget ( aTarget );
	}

	public Object getAdvertisementTarget()
	{
		return advertisementTarget;
	}

	public URL getAdvertisementURL()
	{
		return advertisementURL;
	}
	
	public void serve( ObjectSink sink ) throws IOException 
	{
		sink.writeObject(this);
	}

	public void setAdvertisementTarget( Object target )
	{
		// Null is skipped, so a value once set can be replaced but never cleared.
		if ( target != null )
			this.advertisementTarget = target;
	}

	public void setAdvertisementURL( URL aURL )
	{
		if ( aURL != null )
			this.advertisementURL = aURL;
	}

}
