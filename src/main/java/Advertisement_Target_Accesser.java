import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is given an Object in its constructor that is to be opened 
 * on the system. 
 */
public final class Advertisement_Target_Accesser
{
	/**
	 * Constructor.
	 * @param target  The location of the object which is to be opened on
	 * 				the system.
	 */
	Advertisement_Target_Accesser( Object target )
	{
		// Null targets and targets that are not URLs are silently ignored; nothing is opened and
		// no dialog is shown.
		if ( target == null ) 
			return;
		else if ( target instanceof URL )
			openTargetLocation ( ( URL ) target );
	}
	
	
	/**
	 * Opens the given media location in the default available 
	 * application. Uses PLADECO to open the given location.
	 * @param url  The location to open. (Accepts only URLs in 
	 * 			this version.)
	 */
	private void openTargetLocation( URL url )
	{
		try
		{
			// False means the detected OS has no open handler, so the OS name is logged before the
			// user sees the error.
			boolean openedLocation = PLADECO.openLocation ( url.toExternalForm() );
			if ( !openedLocation )
			{
				String desc = "Unsupported PLADECO OS : " + PLADECO.getOS();
				FileLogger.log ( "2", desc );
				showLocationError ( url );
			}
		}
		catch ( IOException e )
		{
			// A launch I/O failure shows the same dialog but writes no log entry.
			showLocationError ( url );
		}
		catch ( IllegalArgumentException e ) { showLocationError ( url ); }
	}
	
	
	/**
	 * Shows the appropriate error when the target could not
	 * be opened on the system.
	 * @param url  The URL which could not be opened.
	 */
	private void showLocationError( URL url )
	{
		String desc = "Error opening advertisement target location";
		Hashtable table = new Hashtable( 0 );
		table.put ( "URL =  " + url.toExternalForm(), new Boolean( false ) );
		MessageDialog.show ( Application.getMainFrame (), desc, new Dimension ( 430, 125 ), 
										table, false, 0, new String[]{" Ok ", "n/a"}, true );
	}
}
