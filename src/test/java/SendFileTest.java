import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A dialog that no one answers fails the test instead of blocking it. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SendFileTest
{
	/**
	 * Shared by every test: its received queue holds each command bob sends, so tests poll it to
	 * see what the window issued.
	 */
	private static RoomSelectDialogTest.StandIn server;

	/** bob logs in (the stand-in hands his commands back to him) and his transfer server starts */
	@BeforeAll
	static void start() throws Exception
	{
		server = new RoomSelectDialogTest.StandIn("bob");
		new ChatServer();
	}

	@AfterEach
	void tearDown()
	{
		// Removes this test's answering listener and disposes any windows left open, so the next
		// test starts without them.
		TestSupport.stopAnswering();
		TestSupport.disposeWindows();
	}

	/** The first component of the type, passing over text fields that can't be edited. */
	private static <T extends Component> T find(Container container, Class<T> type)
	{
		for(Component c : container.getComponents())
		{
			// Text fields that can't be edited are passed over, so asking for TextField.class
			// returns the first field that can take the typed path.
			if(type.isInstance(c) && !(c instanceof TextField && !((TextField) c).isEditable()))
				return type.cast(c);
			// Depth first: a nested container's children are searched before the later siblings of
			// that container.
			T found = (c instanceof Container) ? find((Container) c, type) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static void press(SendFileWindow window, String label) throws Exception
	{
		// Waits until the handler has returned on the event thread, so its alerts, sends and
		// closing can be checked as soon as press returns.
		EventQueue.invokeAndWait(() -> window.actionPerformed(new ActionEvent(TestSupport.findButton(window, label), ActionEvent.ACTION_PERFORMED, label)));
	}

	private static SendFileWindow window(String path) throws Exception
	{
		// Each call builds a fresh window; an empty path is how the first test triggers the
		// empty-field alert.
		SendFileWindow window = new SendFileWindow("bob");
		window.setVisible(true);
		find(window, TextField.class).setText(path);
		return window;
	}

	@Test
	void sendToOneselfIsOfferedAndFetchedWithIdenticalBytes() throws Exception
	{
		// From here on each opened dialog is pressed Ok, and its title is appended to answered,
		// which the index and size checks below count on.
		TestSupport.answerDialogs("Ok");
		SendFileWindow window = window("");
		press(window, "Send");
		assertEquals("Alert !!!", TestSupport.answered.get(0));
		assertTrue(window.isShowing(), "an empty field keeps the window open");

		// A fixed seed gives the same content on every run; the Length field must then read
		// 16000000L.
		byte[] bytes = new byte[16000000];
		new Random(5).nextBytes(bytes);
		File file = File.createTempFile("offer", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		File saved = new File("../service/downloads/" + file.getName());
		// Deleting any earlier copy means the byte comparison below can only pass on a fresh
		// download.
		saved.delete();
		window = window(file.getPath());
		find(window, TextArea.class).setText("the figures");
		press(window, "Send");
		Message command = server.received.poll(5, TimeUnit.SECONDS);
		assertEquals(MessageBuilder.SEND_FILE, command.getType());
		assertEquals("127.0.0.1", command.get("IP"));
		assertEquals(16000000L, command.get("Length"));
		assertEquals("the figures", command.get("Description"));
		assertEquals(file.getName(), command.get("Name"));
		assertTrue(TestSupport.answered.contains("INFO !!! Your send file request has been sent"));
		assertFalse(window.isShowing());

		// the command comes back to bob, who is asked, takes it, and fetches it from the ChatServer
		for(int i = 0; i < 200 && !TestSupport.answered.contains("File received"); i++)
			Thread.sleep(50);
		// The loop above waits up to 200 × 50 ms, 10 s, for the File received dialog before the
		// offer question is checked.
		assertTrue(TestSupport.answered.contains("bob sends you a file. Take it ?"));
		// Four titles: the empty-field alert, the sent notice, the offer question and File
		// received.
		assertEquals(4, TestSupport.answered.size());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

		// past the limit of waiting transfers nothing is sent
		for(int i = 0; i < Capacity.MAX_TRANSFERS; i++)
			Capacity.addTransfer("bob", "carol", "f", file.getPath(), "<UNKNOWN>", "Upload", true);
		window = window(file.getPath());
		press(window, "Send");
		assertEquals("Alert !!!", TestSupport.answered.get(4), "the limit alerts");
		assertFalse(window.isShowing());
		assertNull(server.received.poll(500, TimeUnit.MILLISECONDS));
	}

	@Test
	void serverRefusesWhenFullAndClosesWhileLocked() throws Exception
	{
		// With every connection slot taken, the next transfer connection gets a refusal message
		// instead of service.
		for(int i = 0; i < Capacity.MAX_CONNECTIONS; i++)
			Capacity.connectionStarted();
		try(Socket socket = new Socket("127.0.0.1", ClientHandler.TRANSFER_PORT))
		{
			Message refusal = (Message) new ObjectFileReader(socket.getInputStream()).readObject();
			assertEquals("Max users already connected. Please try later", refusal.get("Text"));
		}
		finally
		{
			// Slots are given back in finally even if the assertion fails, so that the connections
			// later in this test are served.
			for(int i = 0; i < Capacity.MAX_CONNECTIONS; i++)
				Capacity.connectionEnded();
		}
		ChatServer.lock();
		try(Socket socket = new Socket("127.0.0.1", ClientHandler.TRANSFER_PORT))
		{
			socket.setSoTimeout(5000);
			// A result of -1 within the 5 s timeout means the locked server closed the connection
			// without writing anything.
			assertEquals(-1, socket.getInputStream().read());
		}
		finally
		{
			// Unlocked in finally so that a failed assertion leaves the server serving for the
			// next check.
			ChatServer.unlock();
		}
		// unlocked, it serves again: an unknown key is answered
		try(Socket socket = new Socket("127.0.0.1", ClientHandler.TRANSFER_PORT))
		{
			// A fetch for key -5 gets a text reply, which shows that requests are read again after
			// the unlock.
			new ObjectSink(socket.getOutputStream()).writeObjectNow(new Message("bob", 7, "<TRANSFER>", MessageBuilder.FETCH_FILE).put("Key", -5L));
			assertEquals("No such file is offered", ((Message) new ObjectFileReader(socket.getInputStream()).readObject()).get("Text"));
		}
	}

	/** The description area takes typing; a non-editable area refuses it. */
	@Test
	void onlyANonEditableAreaRefusesTyping() throws Exception
	{
		// The listeners are called directly, not through the event queue, so the consumed flag can
		// be read right after each call.
		TextArea area = find(new SendFileWindow("bob"), TextArea.class);
		for(boolean editable : new boolean[]{true, false})
		{
			area.setEditable(editable);
			KeyEvent typed = new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
			for(KeyListener listener : area.getKeyListeners())
				listener.keyTyped(typed);
			// An editable area leaves the event unconsumed, and a non-editable one consumes it.
			assertEquals(!editable, typed.isConsumed());
		}
	}
}
