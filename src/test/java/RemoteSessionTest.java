import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Remote sharing sessions to this machine's own RS listener, viewed and shared by one program. */
@Timeout(60)
class RemoteSessionTest
{
	private static RemoteSharingFrame frame;
	private static final List<String> told = new Vector<>();

	@BeforeAll
	static void listen()
	{
		// MouseEvent's class set up before any window: set up later on two AWT threads at once, it can deadlock
		MouseEvent.getMouseModifiersText(0);
		TestSupport.logIn("viewer", 2);
		TestSupport.answerDialogs(null);
		Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
			if(event.getID() == WindowEvent.WINDOW_OPENED)
				read((Window) event.getSource());
		}, AWTEvent.WINDOW_EVENT_MASK);
		RS_SessionListener.start();
		RS_AuthorityStore.getInstance().createAuthorization(new RS_Session_Authorization("mon", "pw", (byte) 0, (byte) 0, true));
		frame = Application.getRemoteSharingFrame();
		frame.setVisible(true);
	}

	@AfterAll
	static void end()
	{
		SessionCloser.closeAll();
		RS_SessionListener.stop();
		TestSupport.stopAnswering();
		TestSupport.disposeWindows();
	}

	@BeforeEach
	void clear()
	{
		TestSupport.answered.clear();
	}

	/** Starts a session to localhost; the sharing side's id is the next one given. */
	static long start(int type, String user, String password) throws Exception
	{
		long id = SessionDescriptor.nextId();
		frame.addSession(new SessionDescriptor(id, (byte) type, "localhost", user, password), user + "@localhost");
		return id;
	}

	static RoomEntry shared(long viewedId)
	{
		return frame.backgroundSessions.findEntry(String.valueOf(viewedId + 1));
	}

	/** Whether the session's tab draws a frame: without one it only clears to the background. */
	static boolean drawn(long id)
	{
		RemoteSession session = frame.getSession(id);
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 8);
		g.setBackground(Color.red);
		if(session != null)
			session.paint(g);
		return image.getRGB(1, 1) != Color.red.getRGB();
	}

	static String total(String key)
	{
		return frame.trafficChart.getTab(0).getColumn(key).getText();
	}

	/** Whether a window that opened (an error told to the user) showed the text. */
	static boolean shown(String text)
	{
		return told.stream().anyMatch(line -> line.contains(text));
	}

	static void read(Container container)
	{
		for(Component component : container.getComponents())
			if(component instanceof Label)
				told.add(((Label) component).getText());
			else if(component instanceof Container)
				read((Container) component);
	}

	/**
	 * An accepted monitor session: its tab draws the screen, bytes both ways are counted, the
	 * sharing side lists it in the background, and ending it from its Details dialog ends both
	 * sides, the viewer being told.
	 */
	@Test
	void acceptedSessionEndedFromDetails() throws Exception
	{
		long id = start(0, "mon", "pw");
		TestSupport.await(() -> drawn(id));
		assertTrue(Long.parseLong(total("incoming")) > 1000 && Long.parseLong(total("outgoing")) > 0);
		Component details = shared(id).getSubEntry().getComponent(0);
		TestSupport.answerDialogs("End session");
		EventQueue.invokeAndWait(() -> details.dispatchEvent(new MouseEvent(details, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals("RS session " + (id + 1), TestSupport.answered.get(0));
		TestSupport.await(() -> frame.getSession(id) == null && shared(id) == null && shown("was ended by the remote host"));
		TestSupport.answerDialogs(null);
	}

	/** A wrong password, and control asked by a monitor role, are refused: the user is told and the tab leaves. */
	@Test
	void refusals() throws Exception
	{
		long wrong = start(0, "mon", "nope");
		TestSupport.await(() -> frame.getSession(wrong) == null && shown("Session refused : Unknown RS user name or wrong password"));
		long control = start(1, "mon", "pw");
		TestSupport.await(() -> frame.getSession(control) == null && shown("Session refused : 'mon' may only monitor"));
		assertNull(shared(wrong));
		assertNull(shared(control));
	}

	/**
	 * Closing the window hides it and pauses the shown session: no frame comes until it is shown
	 * again. Close all then ends both sides without an error.
	 */
	@Test
	void hidingPausesThenCloseAll() throws Exception
	{
		long id = start(0, "mon", "pw");
		TestSupport.await(() -> drawn(id));
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertFalse(frame.isVisible());
		Thread.sleep(1000);
		String paused = total("incoming");
		Thread.sleep(1500);
		assertEquals(paused, total("incoming"));
		frame.setVisible(true);
		TestSupport.await(() -> !paused.equals(total("incoming")));
		SessionCloser.closeAll();
		TestSupport.await(() -> frame.getSession(id) == null && shared(id) == null);
		Thread.sleep(500);
		assertTrue(TestSupport.answered.isEmpty());
	}
}
