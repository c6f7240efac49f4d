import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * The personal web server: serves the files of its document root over HTTP on all addresses of
 * this machine, on the port kept in Settings ("PWS.PORT", 8088 unless set). While the service is
 * offline it answers 503. It counts the requests since it started and in all.
 */
public class PersonalWebServer
{
	private static HttpServer server;
	private static boolean serviceOnline = true;
	private static String documentRoot;
	private static long todaysHits = 0;

	/** Starts serving; the document root is read back from Settings ("PWS.DOC_ROOT"). */
	static synchronized void start()
	{
		if(server != null)
			return;
		documentRoot = Settings.get("PWS.DOC_ROOT", "../service" + File.separator + "www");
		try
		{
			server = HttpServer.create(new InetSocketAddress(Integer.parseInt(Settings.get("PWS.PORT", "8088"))), 0);
			server.createContext("/", PersonalWebServer::serve);
			server.start();
			todaysHits = 0;
			FileLogger.log("1", "Personal webserver started on port " + server.getAddress().getPort());
		}
		catch(IOException e)
		{
			server = null;
			FileLogger.log("3", "Personal webserver could not start", e);
		}
	}

	private static void serve(HttpExchange exchange) throws IOException
	{
		synchronized(PersonalWebServer.class)
		{
			todaysHits++;
			Settings.put("PWS.TOTAL_HITS", String.valueOf(getTotalHits() + 1));
		}
		int status;
		byte[] body;
		String type = "text/plain";
		File root = new File(getDocumentRoot()).getCanonicalFile();
		File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
		if(file.isDirectory())
			file = new File(file, "index.html");
		if(!isServiceOnline())
		{
			status = 503;
			body = "Service unavailable".getBytes();
		}
		else if(file.isFile() && file.getPath().startsWith(root.getPath() + File.separator))
		{
			status = 200;
			body = Files.readAllBytes(file.toPath());
			String guessed = URLConnection.guessContentTypeFromName(file.getName());
			type = (guessed != null) ? guessed : "application/octet-stream";
		}
		else
		{
			status = 404;
			body = "Not found".getBytes();
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static synchronized boolean isRunning()
	{
		return server != null;
	}

	public static synchronized void shutdown()
	{
		if(server != null)
		{
			server.stop(0);
			server = null;
			FileLogger.log("1", "Personal webserver shut down");
		}
	}

	public static synchronized void restart()
	{
		shutdown();
		start();
	}

	public static synchronized boolean isServiceOnline()
	{
		return serviceOnline;
	}

	public static synchronized void setServiceOnline(boolean online)
	{
		serviceOnline = online;
	}

	public static synchronized String getDocumentRoot()
	{
		return documentRoot;
	}

	public static synchronized void setDocumentRoot(String root)
	{
		documentRoot = root;
	}

	/** @return the requests since the server last started */
	public static synchronized long getTodaysHits()
	{
		return todaysHits;
	}

	/** @return all the requests, kept across starts */
	public static long getTotalHits()
	{
		return Long.parseLong(Settings.get("PWS.TOTAL_HITS", "0"));
	}
}
