/*
 * Drives the personal web server through its control panel and checks each step with real HTTP
 * requests to port 8088. Setup starts the server once, with a temporary document root holding
 * index.html with the text hello and, beside the folder, a sibling file that must not be served.
 * The panel stays open for every test. press clicks a button by calling actionPerformed and
 * returns the log area's last line as the panel's reply, and get returns the status and body, or
 * refused. The tests share the server and the panel, so each one sets the root it needs before
 * making requests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The personal web server driven through its control panel, against real requests. */
class WebServerTest
{
	static WebServerControlPanel panel;
	static Path www;

	@BeforeAll
	static void open() throws Exception
	{
		www = Files.createTempDirectory("www");
		Files.writeString(www.resolve("index.html"), "hello");
		// The sibling file lies next to the root, not inside it, so a path that steps out of the
		// root has something to reach.
		Files.writeString(www.resolveSibling(www.getFileName() + "-secret"), "secret");
		// The root is put in Settings before start, which reads it from there.
		Settings.put("PWS.DOC_ROOT", www.toString());
		PersonalWebServer.start();
		panel = new WebServerControlPanel();
		panel.setVisible(true);
	}

	@AfterAll
	static void close()
	{
		PersonalWebServer.shutdown();
		TestSupport.disposeWindows();
	}

	static String press(String label)
	{
		Button button = TestSupport.findButton(panel, label);
		panel.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
		String log = TestSupport.find(panel, TextArea.class, null).getText();
		// The text after the last newline is the panel's latest message; a log with no newline is
		// returned whole, since lastIndexOf then gives -1.
		return log.substring(log.lastIndexOf('\n') + 1);
	}

	static String get(String path) throws IOException
	{
		return get("127.0.0.1", path);
	}

	/** @return the status and body of a GET on the server at the host given, or "refused" */
	static String get(String host, String path) throws IOException
	{
		// NO_PROXY sends the request straight to the host even when a system proxy is set.
		HttpURLConnection c = (HttpURLConnection) new URL("http", host, 8088, path).openConnection(Proxy.NO_PROXY);
		try
		{
			int status = c.getResponseCode();
			// A status of 400 or more has its body in the error stream, because getInputStream
			// throws for it; for example, a missing page yields 404 Not found.
			return status + " " + new String((status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes());
		}
		catch(java.net.ConnectException e)
		{
			// Nothing is listening, as after Shutdown.
			return "refused";
		}
	}

	@Test
	void setRootServesTheFolderKeepsItAndRefusesABlankOne() throws Exception
	{
		Path other = Files.createTempDirectory("other");
		Files.writeString(other.resolve("index.html"), "other");
		TextField field = TestSupport.find(panel, TextField.class, null);
		field.setText(other.toString());
		assertEquals("Document root set to : " + other, press("Set root"));
		assertEquals("200 other", get("/"));
		// The first address that is neither loopback nor link-local checks that the server answers
		// off loopback; the check is skipped on a machine with no such address.
		InetAddress address = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
				.filter(a -> !a.isLoopbackAddress() && !a.isLinkLocalAddress()).findFirst().orElse(null);
		if(address != null)
			assertEquals("200 other", get(address.getHostAddress(), "/"), "served to other machines at " + address);
		assertEquals("404 Not found", get("/none.html"));
		// A path that steps out of the root to the sibling file gets the same 404 as a missing
		// file.
		assertEquals("404 Not found", get("/../" + www.getFileName() + "-secret"));
		PersonalWebServer.setDocumentRoot(www.toString());
		PersonalWebServer.restart();
		// After setDocumentRoot and restart, other is still served, so restart uses the root that
		// Set root saved in Settings.
		assertEquals("200 other", get("/"), "the root is read back from Settings at start");

		TestSupport.answered.clear();
		// The padded label still matches, because findButton trims both labels.
		TestSupport.answerDialogs(" Ok ");
		field.setText("   ");
		press("Set root");
		TestSupport.stopAnswering();
		assertEquals("[Alert !!!]", TestSupport.answered.toString());
		// A blank root alerts and clears the field, and Settings keeps the previous root.
		assertEquals("", field.getText());
		assertEquals(other.toString(), Settings.get("PWS.DOC_ROOT", null));
		assertFalse(TestSupport.find(panel, TextArea.class, null).isEditable());
	}

	@Test
	void offlineShutdownRestartAndHits() throws Exception
	{
		// The previous test left other as the root, so hello needs www again.
		Settings.put("PWS.DOC_ROOT", www.toString());
		PersonalWebServer.restart();
		// Baseline for the total-hits check below.
		long total = PersonalWebServer.getTotalHits();
		assertEquals("Service is now offline", press("Make service unavailable"));
		assertEquals("503 Service unavailable", get("/"));
		assertEquals("Service is already offline", press("Make service unavailable"));
		assertEquals("Service is now online", press("Make service available"));
		assertEquals("200 hello", get("/"));
		assertTrue(press("Shutdown").startsWith("Server has been shutdown at : "));
		assertEquals("refused", get("/"));
		assertEquals("Server has already been shutdown", press("Shutdown"));
		press("Restart");
		assertTrue(PersonalWebServer.isRunning());
		assertEquals("200 hello", get("/index.html"));
		assertEquals("Number of hits from the time you last started the personal webserver is 1", press("Todays hits"));
		// Since the baseline, three requests reached the server: the 503, the first 200 and the
		// 200 after the restart. The refused one did not. Only the last of these came after the
		// restart, so today's hits read 1.
		assertEquals("Number of hits till date (since you logged in) is " + (total + 3), press("Total hits"));
		assertEquals(String.valueOf(total + 3), Settings.get("PWS.TOTAL_HITS", null));
	}

	@Test
	void bannerShowsTheAdvertisementAndAClickOpensItsTarget() throws Exception
	{
		BannerCanvas banner = TestSupport.find(panel, BannerCanvas.class, null);
		// 0xEDEDE1 is what the banner paints before any image has been given.
		assertEquals(0xEDEDE1, pixel(banner), "Image not found");
		File png = Files.createTempFile("ad", ".png").toFile();
		BufferedImage blue = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = blue.getGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 200, 40);
		// A solid blue 200 × 40 image, so any sampled point inside it reads 0x0000FF.
		ImageIO.write(blue, "png", png);
		URL target = new URL("http://localhost/advertised");
		Dispatcher.dispatch(new Advertisement_URL_Details(png.toURI().toURL(), target));
		assertEquals(0x0000FF, pixel(banner));

		// The NETSCAPE_LOG variable can move the log; it is deleted first so that only this click
		// can create it.
		Path log = Path.of(System.getenv().getOrDefault("NETSCAPE_LOG", "../service/netscape.log"));
		Files.deleteIfExists(log);
		TestSupport.answerDialogs(" Ok ");
		banner.dispatchEvent(new MouseEvent(banner, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 20, 1, false));
		TestSupport.stopAnswering();
		// Whether a browser is on the path decides what to expect: the target in its log, or an
		// error dialog.
		if(PartsTest.netscapeOnPath())
		{
			for(int i = 0; i < 50 && !Files.exists(log); i++)
				Thread.sleep(100);
			assertEquals(target + "\n", Files.readString(log));
		}
		else
			assertTrue(TestSupport.answered.contains("Error opening advertisement target location"));
	}

	/** @return the colour that the banner paints left of its middle */
	static int pixel(BannerCanvas banner)
	{
		BufferedImage image = new BufferedImage(banner.getWidth(), 75, BufferedImage.TYPE_INT_RGB);
		banner.paint(image.getGraphics());
		// The sample point is 90 px left of the middle at y 30; a 400 px wide banner gives x 110.
		// The mask drops the alpha byte that TYPE_INT_RGB reports.
		return image.getRGB(banner.getWidth() / 2 - 90, 30) & 0xFFFFFF;
	}
}
