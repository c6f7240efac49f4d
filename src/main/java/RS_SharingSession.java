import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

/**
 * The sharing side of a remote sharing session: checks the viewer's RS user name and password,
 * then sends the screen in frames of packets, and in a control session replays the viewer's
 * mouse and keys. It shows as a background session of the remote sharing frame.
 */
public class RS_SharingSession implements Runnable, Closeable
{
	static final int PACKET_SIZE = 30000;
	static final long FRAME_INTERVAL_MS = 300;

	private RS_TcpConnection connection;
	private SessionDescriptor descriptor;
	private volatile boolean paused = false;
	private volatile boolean ended = false;
	private Robot robot;

	RS_SharingSession(RS_TcpConnection connection)
	{
		this.connection = connection;
	}

	public void run()
	{
		long sessionId = connection.getConnectionIdentifier();
		try
		{
			Message start = (Message) connection.read();
			byte type = ((Byte) start.get("SessionType")).byteValue();
			String refusal = RS_AuthorityStore.getInstance().checkAccess(start.getExpectedUser(), (String) start.get("Password"), type);
			if(refusal != null)
			{
				FileLogger.log("2", "RS session from " + connection.getAddress().getHostAddress() + " refused : " + refusal);
				connection.write(new Message("<RS>", sessionId, start.getSender(), RemoteSession.REFUSED).put("Reason", refusal));
				connection.close();
				return;
			}
			robot = new Robot();
			descriptor = new SessionDescriptor(sessionId, (byte) (type + 2), connection.getAddress().getHostAddress(), start.getExpectedUser(), null);
			SessionCloser.register(sessionId, this);
			Application.getRemoteSharingFrame().addSession(descriptor, start.getExpectedUser() + " from " + descriptor.getHost());
			connection.write(new Message("<RS>", sessionId, start.getSender(), RemoteSession.ACCEPTED));
			Thread capture = new Thread()
			{
				public void run()
				{
					sendFrames();
				}
			};
			capture.start();
			while(!ended)
			{
				handle((Message) connection.read());
				Application.getRemoteSharingFrame().addIncomingBytes(connection.takeBytesIn());
			}
		}
		catch(Exception e)
		{
			if(!ended)
				FileLogger.log("1", "RS session " + sessionId + " ended : " + e);
		}
		close();
	}

	/** Pause and resume from the viewer; mouse and keys in a control session. */
	private void handle(Message message)
	{
		String type = message.getType();
		if(RemoteSession.PAUSE.equals(type))
			paused = true;
		else if(RemoteSession.RESUME.equals(type))
		{
			synchronized(this)
			{
				paused = false;
				notifyAll();
			}
		}
		else if(descriptor.getSessionType() == 3 && RemoteSession.INPUT.equals(type))
		{
			int id = ((Integer) message.get("Id")).intValue();
			int value = ((Integer) message.get("Value")).intValue();
			if(id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED)
				robot.mouseMove(((Integer) message.get("X")).intValue(), ((Integer) message.get("Y")).intValue());
			else if(id == MouseEvent.MOUSE_PRESSED)
				robot.mousePress(value);
			else if(id == MouseEvent.MOUSE_RELEASED)
				robot.mouseRelease(value);
			else if(id == KeyEvent.KEY_PRESSED && value != KeyEvent.VK_UNDEFINED) // which the Robot refuses
				robot.keyPress(value);
			else if(id == KeyEvent.KEY_RELEASED && value != KeyEvent.VK_UNDEFINED)
				robot.keyRelease(value);
		}
	}

	/** Captures and sends the screen until the session ends, waiting while paused. */
	private void sendFrames()
	{
		int eventId = 0;
		Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		try
		{
			while(!ended)
			{
				synchronized(this)
				{
					while(paused && !ended)
						wait();
				}
				ByteArrayOutputStream encoded = new ByteArrayOutputStream();
				ImageIO.write(robot.createScreenCapture(screen), "jpg", encoded);
				byte[] frame = encoded.toByteArray();
				int count = (frame.length + PACKET_SIZE - 1) / PACKET_SIZE;
				eventId++;
				for(int index = 0; index < count; index++)
				{
					long extendedId = ((long) eventId << 32) | ((long) count << 16) | index;
					byte[] packet = Arrays.copyOfRange(frame, index * PACKET_SIZE, Math.min(frame.length, (index + 1) * PACKET_SIZE));
					connection.write(new Message("<RS>", connection.getConnectionIdentifier(), null, RemoteSession.FRAME)
						.put("Id", Long.valueOf(extendedId)).put("Data", packet).put("Last", Boolean.FALSE));
				}
				Application.getRemoteSharingFrame().addOutgoingBytes(connection.takeBytesOut());
				Thread.sleep(FRAME_INTERVAL_MS);
			}
		}
		catch(Exception e)
		{
			close();
		}
	}

	/** Ends the session on both sides and takes it out of the remote sharing frame. */
	public void close()
	{
		synchronized(this)
		{
			if(ended)
				return;
			ended = true;
			notifyAll();
		}
		try
		{
			connection.close();
		}
		catch(IOException e)
		{
			// already closed
		}
		if(descriptor != null)
		{
			SessionCloser.unregister(descriptor.getSessionId());
			Application.getRemoteSharingFrame().removeSession(descriptor.getSessionId());
		}
	}
}
