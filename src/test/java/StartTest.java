import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.Test;

class StartTest
{
	/** The server's side of one log-in */
	static class Link
	{
		/**
		 * The open socket with its streams, and the log-in message read from it; out lets a test
		 * push later server messages, such as the shutdown notice.
		 */
		Socket socket;
		ObjectSink out;
		ObjectFileReader in;
		Message login;
	}

	/** Links kept open: a socket no longer referenced may be closed */
	static final List<Link> kept = new Vector<>();

	/** Stands in for the message server: grants the next log-in, on a thread of its own. */
	static FutureTask<Link> grantNextLogIn(ServerSocket server)
	{
		FutureTask<Link> task = new FutureTask<>(() ->
		{
			Link link = new Link();
			link.socket = server.accept();
			// The 5 s read timeout makes a log-in that never arrives fail the task instead of
			// blocking it.
			link.socket.setSoTimeout(5000);
			link.out = new ObjectSink(link.socket.getOutputStream());
			link.in = new ObjectFileReader(link.socket.getInputStream());
			link.login = (Message) link.in.readObject();
			link.out.writeObjectNow(new Message("<SERVER>", 0, link.login.getSender(), MessageBuilder.LOGGED_IN)
				.put("UserId", 7L).put("IP", "127.0.0.1").put("MaxSessions", 2));
			kept.add(link);
			return link;
		});
		// Runs on a new thread so that accepting and answering happen while the test thread goes
		// on to log in.
		new Thread(task).start();
		return task;
	}

	static List<TextField> textFields(Container container)
	{
		List<TextField> fields = new ArrayList<>();
		for(Component component : container.getComponents())
		{
			// A TextField is taken as it is; only other containers are searched, depth first.
			if(component instanceof TextField)
				fields.add((TextField) component);
			else if(component instanceof Container)
				fields.addAll(textFields((Container) component));
		}
		return fields;
	}

	/** First start: the dialog's settings are read back to log in, the marker is left, the services and main frame start. */
	@Test
	void firstStartAsksLogsInAndOpensTheMainFrame() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		// An empty temporary home gives a first start, and the dfffroa marker is looked for there
		// afterwards.
		System.setProperty("user.home", home.getPath());
		new File(FirstRunDialog.CONNECTION_FILE).delete();
		TestSupport.answered.clear();
		try(ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			Toolkit.getDefaultToolkit().addAWTEventListener(event ->
			{
				if(event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof FirstRunDialog)
				{
					List<TextField> fields = textFields((FirstRunDialog) event.getSource());
					fields.get(0).setText("ann");
					fields.get(2).setText("" + server.getLocalPort());
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
			TestSupport.answerDialogs("Save");
			FutureTask<Link> login = grantNextLogIn(server);
			Connect.main(new String[0]);
			assertEquals("ann", login.get().login.getSender());
		}
		// The only dialog answered is the welcome one, pressed Save.
		assertEquals(List.of("Welcome : your connection"), TestSupport.answered);
		assertTrue(new File(home, "dfffroa").exists());
		assertEquals("ann 7 2 127.0.0.1", Session.getUserName() + " " + Session.getSessionId() + " " + Session.getMaxSessions()
			+ " " + Session.getLocalAddress().getIpAddress());
		// Each port must accept a connection, or the Socket constructor throws and the test fails.
		for(int port : new int[]{5793, 5794, 5795, 8088})
			new Socket("localhost", port).close();
		assertTrue(Application.getMainFrame().isShowing());
		assertEquals("Connect : ann", Application.getMainFrame().getTitle());
	}

	/**
	 * The end of the server connection is told to the user, unless the server said it was shutting
	 * down; a handler that ended handles the next connection when restarted.
	 */
	@Test
	void lostServerIsReportedUnlessItSaidItStops() throws Exception
	{
		// A null label closes each dialog without pressing any button, while its title is still
		// recorded.
		TestSupport.answerDialogs(null);
		RequestHandler handler = null;
		try(ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			for(int i = 0; i < 2; i++)
			{
				FutureTask<Link> login = grantNextLogIn(server);
				MessageChannel.login(new ConnectionSettings("bea", "localhost", server.getLocalPort()));
				// Round 0 builds the handler and round 1 restarts the same one, which must then
				// serve the new connection.
				if(i == 0)
					handler = new RequestHandler();
				else
					handler.restart();
				Link link = login.get();
				if(i == 1)
					link.out.writeObjectNow(new Message("<SERVER>", 0, "bea", MessageBuilder.SERVER_SHUTDOWN));
				int before = TestSupport.answered.size();
				link.socket.close();
				// Waits up to 5 s for the named thread to end after the close; the empty
				// invokeAndWait then flushes any dialog queued on the event thread before titles
				// are compared.
				ThreadRegistry.getNamedThread("ATC_ISDHT").join(5000);
				EventQueue.invokeAndWait(() -> {});
				// Round 0 expects exactly one new title, Error !!!, and round 1 expects none.
				assertEquals(i == 0 ? List.of("Error !!!") : List.of(), TestSupport.answered.subList(before, TestSupport.answered.size()));
				assertEquals(i == 1, ServerState.stopped);
			}
		}
	}
}
