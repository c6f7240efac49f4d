import java.io.File;
import java.io.IOException;

/**
 * PLAtform Dependent COmmands. A class to convert platform
 * independent commands to platform dependent commands.
 */
public class PLADECO 
{
	/**
	 * detectOS returns one of these codes, or -1 for an unknown system, which falls to the default
	 * branch of every switch.
	 */
	private static final int OS_WIN_9X = 0;
	private static final int OS_WIN_ME = 1;
	private static final int OS_WIN_NT = 2;
	private static final int OS_WIN_2000 = 3;
	private static final int OS_WIN_XP = 4;
	private static final int OS_LINUX = 5;
	private static final int OS_MAC = 6;
	private static final int OS_SOLARIS = 7;
	

	/**
	 * Returns the OS name of the system as determined by Java.
	 * @return  The OS name of the system as determined by java.
	 */
	public static String getOS()
	{
		return System.getProperty ( "os.name" );
	}
	
	
	/**
	 * Detects OS manually.
	 * @return returns a code for the detected OS, or -1 if unknown.
	 */
	private static int detectOS()
	{
		int code = -1;

		// Matching is by substring on the upper-cased name, tested in this order, and the first
		// match wins. A Windows name matching none of the version tests keeps -1, e.g. "Windows
		// 10" gives -1.
		String os = System.getProperty ( "os.name" ).toUpperCase();

		//Windows platform
		if ( os.indexOf ( "WIN" ) != -1 )
		{
			//Windows 9x platforms
			if ( ( os.indexOf ( "95" ) != -1 ) || ( os.indexOf ( "98" ) != -1 ) )
				code = OS_WIN_9X;
			//Windows ME
			else if ( os.indexOf ( "ME" ) != -1 )
				code = OS_WIN_ME;
			//Windows NT
			else if ( os.indexOf ( "NT" ) != -1 )
				code = OS_WIN_NT;
			//Windows 2000
			else if ( ( os.indexOf ( "2K" ) != -1 ) || ( os.indexOf ( "2000" ) != -1 ) )
				code = OS_WIN_2000;
			//Windows XP
			else if ( os.indexOf ( "XP" ) != -1 )
				code = OS_WIN_XP;
		}
		else if ( os.indexOf ( "LINUX" ) != -1 )
			code = OS_LINUX;
		else if ( os.indexOf ( "MAC" ) != -1 )
			code = OS_MAC;
		else if ( os.indexOf ( "SOLARIS" ) != -1 )
			code = OS_SOLARIS;

		return code;
	}


	/**
	 * Returns whether the process was successfull. Method may not be 
	 * completely reliable for some operations sepecially where user 
	 * permisions will override.
	 * @return  <b>true</b> if successfull, <b>false</b> if the 
	 * OS was not supported.
	 */
	private static boolean lockWorkStation() throws IOException
	{
		String cmd = "";
		boolean supported = true;
		// Windows 9x, unknown systems and those without a command report unsupported. True means a
		// command was launched, not that it took effect, since exec does not wait for the process.
		switch ( detectOS() )
		{
			case OS_WIN_XP:
				cmd = "";
				break;
			case OS_WIN_NT:
				cmd = "rundll32 user32.dll,LockWorkStation";
				break;
			case OS_WIN_ME:
				cmd = "";
				break;
			case OS_LINUX:
				cmd = "";
				break;
			case OS_WIN_9X:
				supported = false;
				break;
			case OS_WIN_2000:
				cmd = "";
				break;
			case OS_MAC:
				cmd = "";
				break;
			case OS_SOLARIS:
				cmd = "";
				break;
			default:
				supported = false;
				break;
		}
		supported = supported && cmd.length () > 0;
		if ( supported )
			Runtime.getRuntime ().exec ( cmd );
		return supported;
	}

		
	/**
	 * Returns whether the process was successfull. Method may not be 
	 * completely reliable for some operations sepecially where user 
	 * permisions will override.
	 * @return  <b>true</b> if successfull, <b>false</b> 
	 * 				if the OS was not supported.
	 */
	private static boolean logOff() throws IOException
	{
		String cmd = "";
		boolean supported = true;
		switch ( detectOS() )
		{
			// Windows 9x and ME share one command by falling through.
			case OS_WIN_9X:
			case OS_WIN_ME:
			{
				//For Win 9x and ME
				cmd = "rundll32 Shell32.dll, SHExitWindowsEX 0";
			}
			break;

			case OS_WIN_NT:
				cmd = "";
				break;
			case OS_WIN_XP:
				cmd = "SHUTDOWN -L";
				break;
			case OS_WIN_2000:
				cmd = "";
				break;
			case OS_LINUX:
				cmd = "";
				break;
			case OS_MAC:
				cmd = "";
				break;
			case OS_SOLARIS:
				cmd = "";
				break;
			default:
				supported = false;
				break;
		}
		supported = supported && cmd.length () > 0;
		if ( supported )
			Runtime.getRuntime ().exec ( cmd );
		return supported;
	}
	
	/**
	 * Opens the given file on the system. 
	 * @param file the file to open. 
	 * @return  <b>true</b> if successfull, <b>false</b> if the 
	 * 			OS was not supported.
	 * @throws IllegalArgumentException 
	 * 			  When file object passed as an argument is <em>null</em>.
	 */
	public static boolean openLocation ( File file ) throws IllegalArgumentException, IOException
	{
		// The absolute path is passed on, so relative files resolve against the working directory.
		if ( file != null ) return 
			openLocation ( file.getAbsolutePath (  ) );
		throw new IllegalArgumentException ( "Null parameter passed as location inside PLADECO" );
	}



	/**
	 * Opens the given directory or file on the system.
	 * @param location the directory to open.
	 * @return  <b>true</b> if successfull, <b>false</b> if the OS
	 *          was not supported.
	 * @throws IllegalArgumentException 
	 * 			  When location passed as an argument is <em>null</em>.
	 */
	public static boolean openLocation ( String location ) throws IllegalArgumentException, IOException
	{
		if ( location != null )
		{
			String cmd = "";
			
			// This default array is used as is on Mac. Windows replaces it, and cmd is run only
			// when useArgumentArray is false.
			String[] params = { "open", location };
			
			boolean supported = true;
			// Set when the location has already been handed to a browser
			boolean openedInBrowser = false;
			// Set when the command is run as an argument array
			boolean useArgumentArray = false;
						
			switch ( detectOS() )
			{
				case OS_WIN_9X:
				case OS_WIN_ME:
				case OS_WIN_NT:
				case OS_WIN_2000:
				case OS_WIN_XP:
				{
					// An argument array keeps a location that contains spaces as one argument.
					params = new String[] { "rundll32", "url.dll,FileProtocolHandler", location };
					useArgumentArray = true;
				}
				break;
 
				case OS_LINUX:
					// Linux and Solaris launch the browser here, and openedInBrowser makes the exec below
					// be skipped.
					openedInBrowser = true;
					openInNetscape ( location );
					break;
				case OS_MAC:
					useArgumentArray = true;
					break;
				case OS_SOLARIS:
					openedInBrowser = true;
					openInNetscape ( location );
					break;
				default:
					supported = false;
					break;
			}
			if ( supported && !openedInBrowser )
			{	if ( !useArgumentArray )
					Runtime.getRuntime ().exec ( cmd );
				else
					Runtime.getRuntime ().exec ( params );
			}
			// The result reflects only OS support. Launch failures surface as IOException.
			return supported;
		}
			throw new IllegalArgumentException ( "Null parameter passed as location inside PLADECO" );
	}

	/**
	 * Code to open a local or network location using netscape.
	 * @param location the HTML page the user wants to open.
	 * @throws IOException If a problem occurs during the I/O operations.
	 */
	private static void openInNetscape( String location )	throws IOException 
	{

		String cmd;

		// try it as URL
		cmd = "netscape -remote openURL(" + location + ")";
		// This first asks an already running browser to open the location. A non-zero exit status
		// starts a new browser with the location instead.
		Process p = Runtime.getRuntime().exec(new String[] { "netscape", "-remote", "openURL(" + location + ")" });
		boolean ok;
		try 
		{ // if there is no running instance, start one
			// This blocks the caller until the remote command exits. On interrupt, the fallback
			// launch is skipped and only a message is printed.
			ok = p.waitFor() == 0;
			if (!ok) 
			{
				cmd = "netscape " + location;
				Runtime.getRuntime().exec(new String[] { "netscape", location });
			}
		} 
		catch (InterruptedException e) 
		{
			System.err.println("Error bringing up browser, cmd='" + cmd + "'");
			System.err.println("Caught: " + e);
		}
	}

	/**
	 * Returns whether the process was successfull. Method 
	 * may not be completely reliable for some operations 
	 * sepecially where user permisions will override.
	 * @return  <b>true</b> if successfull, <b>false</b> 
	 * 			if the OS was not supported.
	 */
	public static boolean restart ( ) throws IOException
	{
		String cmd = "";
		boolean supported = true;
		switch ( detectOS() )
		{
			// Windows 9x and ME share one command by falling through. An unknown OS, or one without a
			// command, reports unsupported.
			case OS_WIN_9X:
			case OS_WIN_ME:
			{
				cmd = "rundll32 Shell32.dll, SHExitWindowsEX 2";
			}
			break;

			case OS_WIN_NT:
				cmd = "";
				break;
			case OS_WIN_XP:
				cmd = "SHUTDOWN -R";
				break;
			case OS_WIN_2000:
				cmd = "";
				break;
			case OS_LINUX:
				cmd = "";
				break;
			case OS_MAC:
				cmd = "";
				break;
			case OS_SOLARIS:
				cmd = "";
				break;
			default:
				supported = false;
				break;
		}
		supported = supported && cmd.length () > 0;
		if ( supported )
			Runtime.getRuntime ().exec ( cmd );
		return supported;
	}

	
	/**
	 * Returns whether the process was successfull. Method 
	 * may not be completely reliable for some operations 
	 * sepecially where user permisions will override.
	 * @return  <b>true</b> if successfull, <b>false</b> if the OS 
	 * 			was not supported. 
	 */
	public static boolean shutdown( ) throws IOException
	{
		String cmd = "";
		boolean supported = true;
		switch ( detectOS() )
		{
			// An unknown OS, or one without a command, reports unsupported.
			case OS_WIN_NT:
				cmd = "RUNDLL32 USER32.DLL,ExitWindowsEx";
				break;
			case OS_WIN_9X:
				cmd = "rundll32 user,exitWindows";
				break;
			case OS_WIN_ME:
				cmd = "rundll32 Shell32.dll, SHExitWindowsEX 4"; break;
			case OS_WIN_XP:
				cmd = "SHUTDOWN -S";
				break;
			case OS_WIN_2000:
				cmd = "";
				break;
			case OS_LINUX:
				cmd = "shutdown -h now";
				break;
			case OS_MAC:
				cmd = "";
				break;
			case OS_SOLARIS:
				cmd = "";
				break;
			default:
				supported = false;
				break;
		}
		supported = supported && cmd.length () > 0;
		if ( supported )
			Runtime.getRuntime (  ).exec ( cmd );
		return supported;
	}

}
