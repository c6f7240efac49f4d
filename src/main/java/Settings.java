/*
 * Lazily loads one Properties set from a path relative to the working directory, and writes the
 * whole set back on every put. Both public methods synchronize on the class, so a load and a store
 * never interleave.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Persistent key/value store of the program, kept in ../service/app.settings.
 */
public class Settings
{
	static final String SETTINGS_FILE = "../service" + File.separator + "app.settings";

	private static Properties values;

	private static Properties load()
	{
		if(values == null)
		{
			values = new Properties();
			// A missing or unreadable file leaves the set empty, and the file is not read again.
			try(FileInputStream in = new FileInputStream(SETTINGS_FILE))
			{
				values.load(in);
			}
			catch(IOException e)
			{
				// no settings saved yet
			}
		}
		return values;
	}

	public static synchronized String get(String key, String defaultValue)
	{
		return load().getProperty(key, defaultValue);
	}

	public static synchronized void put(String key, String value)
	{
		load().setProperty(key, value);
		File file = new File(SETTINGS_FILE);
		// Creates the service directory so the first save can succeed.
		file.getParentFile().mkdirs();
		try(FileOutputStream out = new FileOutputStream(file))
		{
			values.store(out, "Program settings");
		}
		catch(IOException e)
		{
			FileLogger.log("3", "Settings could not be saved", e);
		}
	}
}
