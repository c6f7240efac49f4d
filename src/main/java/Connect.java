import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

/**
 * The class which contains the main method for the server application.
 */
public final class Connect implements FileAccessPolicyContract
{
	private static final int INSTANCE_PORT = 5790;
	private static final String FIRST_RUN_MARKER = "dfffroa";
	private static ServerSocket lockSocket = null;

	/**
	 * Loads saved connection information.
	 * @return the saved connection information, or null if none was found.
	 */
	private static ConnectionSettings loadConnectionSettings()
	{
		ConnectionSettings settings = null;
		// The relative path is resolved against the process working directory.
		Object saved = ObjectFileReader.readObject ( "../service" + System.getProperty ( "file.separator" ) + "app.con" );
		 
		if ( saved != null )
		{
			if ( saved instanceof ConnectionSettings )
			{
				settings = ( ConnectionSettings ) saved;
				FileLogger.log ( "1", " Saved connection settings loaded into memory" );
			}
			else
				FileLogger.log ( "3", "Error !!! Connection object found in corrupt format on the system." );
		}
		return settings;
	}



	/**
	 * Loads saved skin settings.
	 * @return the saved skin settings, or null if none were found.
	 */
	private static SkinSettings loadSkinSettings()
	{
		SkinSettings skin = null;
		Object saved = ObjectFileReader.readObject ( "../service" + System.getProperty ( "file.separator" ) + "app.skin" );
		 
		if ( saved != null )
		{
			if ( saved instanceof SkinSettings )
			{
				skin = ( SkinSettings ) saved;
				FileLogger.log ( "1", " Saved skin settings loaded into memory" );
			}
			else
				FileLogger.log ( "3", "Error !!! Skin found in corrupt format on the system." );
		}
		return skin;
	}



	/**
	 * Starts the application.
	 * @param args Application arguments.
	 */
	public static void main( String[] args )
	{
		try
		{
			// Binding this port acts as the single-instance lock. A second launch gets a
			// BindException and ends quietly. The socket stays in a static field for the life of
			// the process. A backlog of 0 means the default backlog.
			lockSocket = new ServerSocket ( INSTANCE_PORT, 0 );
			// The marker file in the home directory records that the first-run dialog has been
			// shown. It is created only after the dialog, and a failed create is ignored, so the
			// dialog appears again on the next launch.
			File f = new File ( System.getProperty ( "user.home" ) + System.getProperty ( "file.separator" ) + FIRST_RUN_MARKER );
			if ( !f.exists ( ) )
			{
				Frame owner = new Frame();
				owner.setIconImage ( IconLoader.getAppIcon() );
				FirstRunDialog firstRunDialog = new FirstRunDialog ( owner ); 
				firstRunDialog.setVisible ( true );
				try { f.createNewFile ( ); } catch ( Exception e ) {}
			}
			
			//Loading theme and connection settings
			Theme.applySkin ( loadSkinSettings ( ) );
			// Skin is applied before connection settings. Either loader returns null when the file
			// is absent or holds another type.
			Theme.applyConnectionSettings ( loadConnectionSettings ( ),  true );
		}
		catch ( BindException e )
		{
			//Another instance of the application is already running on the system.
		}
		catch ( IOException e ) {}
	}
}
