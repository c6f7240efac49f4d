/*
 * Appends one line per entry and reopens the file in append mode on each call, so no handle stays
 * open between entries. The two-argument form passes a null exception.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends the program's log entries to ../service/app.log. Level "1" is information, "2" a
 * warning and "3" an error.
 */
public class FileLogger
{
	static final String LOG_FILE = "../service" + File.separator + "app.log";

	public static void log(String level, String text)
	{
		log(level, text, null);
	}

	public static synchronized void log(String level, String text, Exception exception)
	{
		File file = new File(LOG_FILE);
		file.getParentFile().mkdirs();
		try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
		{
			out.print(new Date() + " [" + level + "] " + text);
			// Ends the line with a space and the exception's string form, or with nothing when the
			// exception is null.
			out.println(exception == null ? "" : " " + exception);
		}
		catch(IOException e)
		{
			System.err.println(level + " " + text);
		}
	}
}
