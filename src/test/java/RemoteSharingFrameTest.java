import static org.junit.jupiter.api.Assertions.*;

import java.awt.Choice;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The remote sharing window: its four tools as a user clicks them, its counters, cards and totals. */
@Timeout(60)
class RemoteSharingFrameTest
{
	private static RemoteSharingFrame frame;

	@BeforeAll
	static void open()
	{
		// MouseEvent's class set up before any window: set up later on two AWT threads at once, it can deadlock
		MouseEvent.getMouseModifiersText(0);
		TestSupport.logIn("viewer", 2);
		frame = Application.getRemoteSharingFrame();
		frame.setVisible(true);
	}

	@AfterAll
	static void close()
	{
		SessionCloser.closeAll();
		TestSupport.stopAnswering();
		TestSupport.disposeWindows();
	}

	@BeforeEach
	void clear()
	{
		TestSupport.answered.clear();
	}

	/** Releases the mouse on the label of the tool, as a user clicking it (on the event thread, which the dialogs' modal loops run on). */
	static void click(String tool) throws Exception
	{
		Label label = TestSupport.find(frame, Label.class, tool);
		EventQueue.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1)));
	}

	static String counter(String type)
	{
		return ((Label) TestSupport.find(frame, Label.class, "Total number of " + type).getParent().getComponent(2)).getText();
	}

	static boolean tabsShown()
	{
		return TestSupport.find(frame, SessionTabbedPane.class, null).isVisible() && !TestSupport.find(frame, OverlayImagePanel.class, null).isVisible();
	}

	/** An RS listener on 5795 that takes sessions and never answers, so that their tabs stay. */
	static ServerSocket silentListener(List<Socket> taken) throws Exception
	{
		ServerSocket server = new ServerSocket(RS_TcpConnection.RS_PORT, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try
			{
				while(true)
					taken.add(server.accept());
			}
			catch(Exception e)
			{
				// closed
			}
		}).start();
		return server;
	}

	/**
	 * Start new session: with no RS session granted the "Disabled feature" message; else the
	 * dialog's Start opens a tab and raises the monitored count; the tab leaves when the other end
	 * goes, and a host that can't be reached is reported.
	 */
	@Test
	void startNewSession() throws Exception
	{
		TestSupport.logIn("viewer", 0);
		TestSupport.answerDialogs(null);
		click("Start new session");
		assertTrue(TestSupport.answered.get(0).startsWith("Disabled feature"));
		TestSupport.logIn("viewer", 2);
		List<Socket> taken = new Vector<>();
		try(ServerSocket server = silentListener(taken))
		{
			TestSupport.answerDialogs("Start");
			click("Start new session");
			assertEquals("Start new session", TestSupport.answered.get(1));
			assertEquals("1", counter("monitored sessions"));
			assertTrue(tabsShown());
			TestSupport.await(() -> taken.size() == 1);
			taken.get(0).close();
			TestSupport.await(() -> "0".equals(counter("monitored sessions")) && !tabsShown() && TestSupport.answered.size() == 3);
			assertEquals("Error !!!", TestSupport.answered.get(2));
		}
		click("Start new session");
		TestSupport.await(() -> TestSupport.answered.size() == 5);
		assertEquals("Error !!!", TestSupport.answered.get(4));
		TestSupport.await(() -> !tabsShown());
	}

	/** Each type raises its own counter and shows the tabs; removal lowers it back; totals add only positive amounts. */
	@Test
	void countersCardsAndTotals() throws Exception
	{
		TestSupport.answerDialogs(null);
		synchronized(frame)
		{
			// nobody listens on 5795: each session fails and removes itself once the frame is free
			frame.addSession(new SessionDescriptor(SessionDescriptor.nextId(), (byte) 1, "localhost", "u", "p"), "control");
			assertEquals("1", counter("controlled  sessions"));
			assertEquals("0", counter("monitored sessions"));
			frame.addSession(new SessionDescriptor(SessionDescriptor.nextId(), (byte) 0, "localhost", "u", "p"), "monitor");
			assertEquals("1", counter("monitored sessions"));
			assertTrue(tabsShown());
		}
		TestSupport.await(() -> "0".equals(counter("controlled  sessions")) && "0".equals(counter("monitored sessions")) && !tabsShown());
		frame.addIncomingBytes(1500);
		frame.addIncomingBytes(500);
		frame.addIncomingBytes(0);
		frame.addIncomingBytes(-20);
		frame.addOutgoingBytes(7);
		assertEquals("2000", frame.trafficChart.getTab(0).getColumn("incoming").getText());
		assertEquals("7", frame.trafficChart.getTab(0).getColumn("outgoing").getText());
	}

	/** View background sessions: a shared session is listed with its details link in the modal dialog; removeSession takes it away. */
	@Test
	void viewBackgroundSessions() throws Exception
	{
		long id = SessionDescriptor.nextId();
		frame.addSession(new SessionDescriptor(id, (byte) 3, "localhost", "ctl", null), "ctl from localhost");
		TestSupport.answerDialogs(null);
		click("View background sessions");
		assertEquals(List.of("RS Sessions running in background"), TestSupport.answered);
		Component view = frame.backgroundSessions.getView();
		while(!(view instanceof java.awt.Dialog))
			view = view.getParent();
		assertEquals("RS Sessions running in background", ((java.awt.Dialog) view).getTitle());
		RoomEntry entry = frame.backgroundSessions.findEntry(String.valueOf(id));
		assertTrue(entry.getSubEntry().getComponent(0) instanceof DialogPlaceholder);
		assertEquals("0", counter("controlled  sessions"));
		frame.removeSession(id);
		assertNull(frame.backgroundSessions.findEntry(String.valueOf(id)));
	}

	/** Manage RS authorities: the dialog adds (saved in ../service), shows what it refuses, and removes. */
	@Test
	void manageAuthorities() throws Exception
	{
		TestSupport.answerDialogs("Close");
		click("Manage RS authorities");
		assertEquals(List.of("Manage RS authorities"), TestSupport.answered);
		AuthorityManagerDialog dialog = new AuthorityManagerDialog(frame);
		TextField user = TestSupport.find(dialog, TextField.class, null);
		user.setText("ann");
		((TextField) user.getParent().getComponent(3)).setText("secret");
		TestSupport.find(dialog, Choice.class, null).select(1);
		press(dialog, "Add");
		assertEquals(1, RS_AuthorityStore.getInstance().getAuthorization("ann").getGrantedRole());
		Vector saved = (Vector) ObjectFileReader.readObject(RS_AuthorityStore.AUTH_FILE);
		assertEquals("ann", ((RS_Session_Authorization) saved.get(saved.size() - 1)).getAuthUsername());
		press(dialog, "Add");
		assertNotNull(TestSupport.find(dialog, Label.class, "Auth username is null"));
		java.awt.List list = TestSupport.find(dialog, java.awt.List.class, null);
		list.select(list.getItemCount() - 1);
		press(dialog, "Remove");
		assertNull(RS_AuthorityStore.getInstance().getAuthorization("ann"));
		dialog.dispose();
	}

	static void press(AuthorityManagerDialog dialog, String button)
	{
		dialog.actionPerformed(new ActionEvent(TestSupport.findButton(dialog, button), ActionEvent.ACTION_PERFORMED, button));
	}

	/** Close all sessions: Cancel leaves the session; Ok ends it, and its tab leaves without an error. */
	@Test
	void closeAllSessions() throws Exception
	{
		List<Socket> taken = new Vector<>();
		try(ServerSocket server = silentListener(taken))
		{
			long id = SessionDescriptor.nextId();
			frame.addSession(new SessionDescriptor(id, (byte) 0, "localhost", "u", "p"), "held");
			TestSupport.await(() -> taken.size() == 1);
			TestSupport.answerDialogs("Cancel");
			click("Close all sessions");
			assertNotNull(frame.getSession(id));
			TestSupport.answerDialogs("Ok");
			click("Close all sessions");
			assertEquals(List.of("Warning !!! ", "Warning !!! "), TestSupport.answered);
			TestSupport.await(() -> frame.getSession(id) == null && !tabsShown());
			taken.get(0).setSoTimeout(5000);
			assertTrue(taken.get(0).getInputStream().readAllBytes().length > 0, "the session's start, then its end");
			Thread.sleep(300);
			assertEquals(2, TestSupport.answered.size());
		}
	}
}
