import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** A dialog that no one answers fails the test instead of blocking it. */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class RoomSelectDialogTest
{
	/**
	 * The message server for one user on loopback: logs the user in, keeps what it gets, confirms
	 * room joins and hands every other message back to the user. Its answers reach Dispatcher
	 * through the program's RequestHandler.
	 */
	static class StandIn extends Thread
	{
		final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
		private final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());

		StandIn(String user) throws Exception
		{
			setDaemon(true);
			start();
			MessageChannel.login(new ConnectionSettings(user, "127.0.0.1", server.getLocalPort()));
			new RequestHandler();
		}

		public void run()
		{
			try(Socket socket = server.accept())
			{
				ObjectSink out = new ObjectSink(socket.getOutputStream());
				ObjectFileReader in = new ObjectFileReader(socket.getInputStream());
				Message login = (Message) in.readObject();
				out.writeObjectNow(new Message("<SERVER>", 0, login.getSender(), MessageBuilder.LOGGED_IN)
					.put("UserId", 7L).put("IP", "127.0.0.1").put("MaxSessions", 0));
				while(true)
				{
					Message m = (Message) in.readObject();
					received.add(m);
					out.writeObjectNow(!MessageBuilder.JOIN_ROOM.equals(m.getType()) ? m
						: new Message("<SERVER>", 0, m.getSender(), MessageBuilder.ROOM_JOINED).put("Room", m.get("Room")).put("Key", m.get("Key")));
				}
			}
			catch(Exception e)
			{
				// the test has ended
			}
		}
	}

	@AfterEach
	void tearDown()
	{
		TestSupport.stopAnswering();
		TestSupport.disposeWindows();
	}

	private static void join(RoomSelectDialog dialog) throws Exception
	{
		EventQueue.invokeAndWait(() -> dialog.actionPerformed(new ActionEvent(TestSupport.findButton(dialog, "Join room"), ActionEvent.ACTION_PERFORMED, "Join room")));
	}

	/** Presses the mouse on the entry, as a user selects it. */
	private static void click(RoomEntry entry)
	{
		entry.dispatchEvent(new MouseEvent(entry, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	/** Asserts that the join was refused: one more alert, the status text, the dialog open. */
	private static void assertRefused(RoomSelectDialog dialog, int alertsBefore, String status)
	{
		assertEquals(alertsBefore + 1, TestSupport.answered.size());
		assertEquals(status, dialog.statusLabel.getText());
	}

	@Test
	void joinBranchesThroughTheDialog() throws Exception
	{
		StandIn server = new StandIn("alice");
		RoomSelectDialog dialog = new RoomSelectDialog(null);
		EventQueue.invokeLater(() -> dialog.setVisible(true));
		// Join pressed while the list is still loading
		TestSupport.await(dialog::isShowing);
		EventQueue.invokeAndWait(() -> {});
		TestSupport.answerDialogs("Ok");
		join(dialog);
		assertRefused(dialog, 0, "Please select a room");
		for(int i = 0; i < 100 && !"Done".equals(dialog.statusLabel.getText()); i++)
			Thread.sleep(50);
		assertEquals("Done", dialog.statusLabel.getText(), "the shipped list loads once the dialog opens");

		// the shipped list: a few rooms, one of them full
		RoomsData data = (RoomsData) ObjectFileReader.read(dialog, "/rooms.crm");
		BackgroundSessionManager rooms = dialog.loadRoomList();
		int full = -1;
		for(int i = 0; i < data.getCount(); i++)
		{
			assertEquals(data.isFull(i), rooms.findEntry(data.getKey(i)).isFull());
			if(data.isFull(i))
				full = i;
		}
		assertTrue(data.getCount() >= 5 && full >= 0);
		int[] free = new int[4];
		for(int i = 0, n = 0; n < 4; i++)
			if(i != full)
				free[n++] = i;

		join(dialog);
		assertRefused(dialog, 1, "Please select a room");
		click(rooms.findEntry(data.getKey(full)));
		join(dialog);
		assertRefused(dialog, 2, "Please select a room");
		assertTrue(dialog.isShowing());
		assertTrue(server.received.isEmpty());

		// sent: the request reaches the server, the dialog closes, the confirmation records the room
		String key = data.getKey(free[0]);
		click(rooms.findEntry(key));
		join(dialog);
		Message request = server.received.poll(5, TimeUnit.SECONDS);
		assertEquals(MessageBuilder.JOIN_ROOM, request.getType());
		assertEquals(data.getName(free[0]), request.get("Room"));
		assertEquals(key, request.get("Key"));
		assertEquals("Request issued to join room " + data.getName(free[0]), dialog.statusLabel.getText());
		assertFalse(dialog.isShowing());
		assertEquals(3, TestSupport.answered.size());
		for(int i = 0; i < 100 && !Application.isInRoom(key); i++)
			Thread.sleep(50);
		assertTrue(Application.isInRoom(key));

		RoomSelectDialog again = new RoomSelectDialog(null);
		rooms = again.loadRoomList();
		click(rooms.findEntry(key));
		join(again);
		assertRefused(again, 3, "You are already in room '" + data.getName(free[0]) + "'");

		Application.addRoom(data.getName(free[1]), data.getKey(free[1]));
		Application.addRoom(data.getName(free[2]), data.getKey(free[2]));
		click(rooms.findEntry(data.getKey(free[3])));
		join(again);
		assertRefused(again, 4, "Max allowed simultaneous public rooms already active");
		assertTrue(server.received.isEmpty());
	}

	/** A rooms file that can't be read gives the one error entry, which can't be joined. */
	@Test
	void corruptRoomsFileGivesTheErrorEntry() throws Exception
	{
		File shipped = new File("../classes/rooms.crm");
		byte[] saved = Files.readAllBytes(shipped.toPath());
		RoomSelectDialog dialog = new RoomSelectDialog(null);
		BackgroundSessionManager rooms;
		try
		{
			Files.write(shipped.toPath(), new byte[]{1, 2, 3});
			rooms = dialog.loadRoomList();
		}
		finally
		{
			Files.write(shipped.toPath(), saved);
		}
		RoomEntry error = rooms.findEntry("LOADING_ERROR");
		assertEquals("Error occurred while loading the rooms list", error.toString());
		click(error);
		assertNull(rooms.getSelectedRoom());
	}
}
