/*
 * Tests start-up and log-in failure without a live server. A second start while the
 * single-instance port is held, a first-run dialog given incomplete settings, and a log-in that a
 * fake server refuses or that finds no server each end without a Session.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.Test;

class ConnectTest
{
	/** A second start, while the single-instance port is held, ends quietly: no dialog, no log-in. */
	@Test
	void secondStartEndsQuietly() throws Exception
	{
		TestSupport.answerDialogs(null);
		// Holding port 5790 makes Connect.main find the port taken, so it returns at once.
		try(ServerSocket held = new ServerSocket(5790))
		{
			Connect.main(new String[0]);
		}
		assertTrue(TestSupport.answered.isEmpty());
		// getUserName throws while no log-in has succeeded.
		assertThrows(AppException.class, Session::getUserName);
	}

	/** Save keeps nothing without a user name or with a port that is not a number. */
	@Test
	void firstRunDialogSavesOnlyCompleteSettings() throws Exception
	{
		File saved = new File(FirstRunDialog.CONNECTION_FILE);
		// Removing any earlier file means the assertFalse below proves that neither of the first
		// two saves wrote one.
		saved.delete();
		FirstRunDialog dialog = new FirstRunDialog(new Frame());
		List<java.awt.TextField> fields = StartTest.textFields(dialog);
		ActionEvent save = new ActionEvent(TestSupport.findButton(dialog, "Save"), ActionEvent.ACTION_PERFORMED, "Save");
		dialog.actionPerformed(save);
		fields.get(0).setText("ann");
		// The port text holds the letter O, not zeros, so it is not a number and the save is
		// refused even with a user name.
		fields.get(2).setText("58OO");
		dialog.actionPerformed(save);
		assertFalse(saved.exists());
		fields.get(2).setText("5800");
		dialog.actionPerformed(save);
		ConnectionSettings settings = (ConnectionSettings) ObjectFileReader.readObject(saved.getPath());
		// The host field is never set, so "localhost" here is the dialog's default host.
		assertEquals("ann localhost 5800", settings.getUserName() + " " + settings.getHost() + " " + settings.getPort());
	}

	/** A server that refuses the name, or none at all, fails the log-in with a message and no Session. */
	@Test
	void failedLogInLeavesNoSession() throws Exception
	{
		int port;
		// Port 0 takes any free port, so the test cannot clash with a port already in use.
		try(ServerSocket refusing = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			port = refusing.getLocalPort();
			// The fake server handles one log-in: it reads the log-in Message, then answers
			// LOGIN_REFUSED to its sender with a Reason.
			FutureTask<Object> server = new FutureTask<>(() ->
			{
				try(Socket socket = refusing.accept())
				{
					ObjectSink out = new ObjectSink(socket.getOutputStream());
					Message login = (Message) new ObjectFileReader(socket.getInputStream()).readObject();
					out.writeObjectNow(new Message("<SERVER>", 0, login.getSender(), MessageBuilder.LOGIN_REFUSED).put("Reason", "name taken"));
				}
				return null;
			});
			new Thread(server).start();
			Exception refused = assertThrows(AppException.class, () -> MessageChannel.login(new ConnectionSettings("ann", "localhost", port)));
			assertTrue(refused.getMessage().contains("refused the log-in of 'ann' : name taken"), refused.getMessage());
			// get waits for the fake server to finish and rethrows any exception from its thread.
			server.get();
		}
		// The try block has closed the socket, so nothing listens on the same port and the log-in
		// fails as unreachable.
		Exception unreachable = assertThrows(AppException.class, () -> MessageChannel.login(new ConnectionSettings("ann", "localhost", port)));
		assertTrue(unreachable.getMessage().contains("can't be reached"), unreachable.getMessage());
		assertThrows(AppException.class, Session::getUserName);
	}
}
