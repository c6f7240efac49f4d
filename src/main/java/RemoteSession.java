import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The viewing side of a remote sharing session, shown in its tab: connects to the RS listener of
 * the descriptor's host, draws the frames it sends and, in a control session, sends the mouse
 * and keys.
 */
public class RemoteSession extends Panel implements FrameListener, Closeable
{
	static final String START = "RSRQC_START";
	static final String ACCEPTED = "RSRPC_ACCEPT";
	static final String REFUSED = "RSRPC_REFUSE";
	static final String PAUSE = "RSRQC_PAUSE";
	static final String RESUME = "RSRQC_RESUME";
	static final String INPUT = "RSRQC_INPUT";
	static final String FRAME = "RSRPC_FRAME";

	private static FrameDataQueue frameQueue;

	private SessionDescriptor descriptor;
	private RemoteSharingFrame frame;
	private RS_TcpConnection connection;
	private volatile Image image;
	private volatile boolean ended = false;
	private double scale = 1;

	RemoteSession(SessionDescriptor descriptor, RemoteSharingFrame frame)
	{
		this.descriptor = descriptor;
		this.frame = frame;
		connection = new RS_TcpConnection(descriptor.getSessionId());
		setBackground(Color.darkGray);
		if(descriptor.getSessionType() == 1)
			listenToInput();
		SessionCloser.register(descriptor.getSessionId(), this);
		new Thread()
		{
			public void run()
			{
				receive();
			}
		}.start();
	}

	/** The queue and the consumer of the frames of every session, started with the first. */
	private static synchronized FrameDataQueue getFrameQueue()
	{
		if(frameQueue == null)
		{
			frameQueue = new FrameDataQueue();
			new FrameConsumer(frameQueue).start();
		}
		return frameQueue;
	}

	/** Connects, asks for the session, and feeds the frames that come to the frame queue. */
	private void receive()
	{
		String failure = null;
		try
		{
			connection.connect(descriptor.getHost(), false, true);
			String me = "<UNKNOWN>";
			try
			{
				me = Session.getUserName();
			}
			catch(AppException e)
			{
				// not logged in: the session is opened under no name
			}
			send(new Message(me, descriptor.getSessionId(), descriptor.getRsUser(), START)
				.put("Password", descriptor.getPassword()).put("SessionType", Byte.valueOf(descriptor.getSessionType())));
			Message answer = (Message) connection.read();
			if(!ACCEPTED.equals(answer.getType()))
				failure = "Session refused : " + answer.get("Reason");
			while(failure == null && !ended)
			{
				Message packet = (Message) connection.read();
				frame.addIncomingBytes(connection.takeBytesIn());
				if(FRAME.equals(packet.getType()))
					getFrameQueue().receivePacket(descriptor.getSessionId(), ((Long) packet.get("Id")).longValue(),
						(byte[]) packet.get("Data"), ((Boolean) packet.get("Last")).booleanValue(), this);
			}
		}
		catch(Exception e)
		{
			if(!ended)
				failure = (e instanceof EOFException) ? "The RS session with " + descriptor.getHost() + " was ended by the remote host"
					: "RS session with " + descriptor.getHost() + " failed : " + e.getMessage();
		}
		if(failure != null)
			Config.report(new ConnectionException(failure));
		close();
	}

	public void frameReceived(FrameDataEvent event)
	{
		try
		{
			Image received = ImageIO.read(new ByteArrayInputStream(event.getFrame()));
			if(received != null)
			{
				image = received;
				repaint();
			}
		}
		catch(IOException e)
		{
			FileLogger.log("2", "Warning !!! A frame of session " + event.getSessionId() + " could not be decoded", e);
		}
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	/** Draws the last frame, scaled down to fit. */
	public void paint(Graphics g)
	{
		Image shown = image;
		if(shown == null)
		{
			g.clearRect(0, 0, getWidth(), getHeight());
			return;
		}
		scale = Math.min(1.0, Math.min((double) getWidth() / shown.getWidth(null), (double) getHeight() / shown.getHeight(null)));
		g.drawImage(shown, 0, 0, (int) (shown.getWidth(null) * scale), (int) (shown.getHeight(null) * scale), this);
	}

	/** Sends the mouse, in the remote screen's coordinates, and the keys. */
	private void listenToInput()
	{
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				requestFocus();
				sendInput(MouseEvent.MOUSE_PRESSED, 0, 0, InputEvent.getMaskForButton(e.getButton()));
			}

			public void mouseReleased(MouseEvent e)
			{
				sendInput(MouseEvent.MOUSE_RELEASED, 0, 0, InputEvent.getMaskForButton(e.getButton()));
			}

			public void mouseMoved(MouseEvent e)
			{
				sendInput(MouseEvent.MOUSE_MOVED, (int) (e.getX() / scale), (int) (e.getY() / scale), 0);
			}

			public void mouseDragged(MouseEvent e)
			{
				mouseMoved(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				sendInput(KeyEvent.KEY_PRESSED, 0, 0, e.getKeyCode());
			}

			public void keyReleased(KeyEvent e)
			{
				sendInput(KeyEvent.KEY_RELEASED, 0, 0, e.getKeyCode());
			}
		});
	}

	private void sendInput(int id, int x, int y, int value)
	{
		send(new Message(null, descriptor.getSessionId(), null, INPUT).put("Id", Integer.valueOf(id))
			.put("X", Integer.valueOf(x)).put("Y", Integer.valueOf(y)).put("Value", Integer.valueOf(value)));
	}

	private void send(Message message)
	{
		try
		{
			if(connection.isConnectionActive())
			{
				connection.write(message);
				frame.addOutgoingBytes(connection.takeBytesOut());
			}
		}
		catch(IOException e)
		{
			close();
		}
	}

	public long getSessionId()
	{
		return descriptor.getSessionId();
	}

	public byte getSessionType()
	{
		return descriptor.getSessionType();
	}

	/** The sharing side stops capturing. */
	public void pauseSession()
	{
		send(new Message(null, descriptor.getSessionId(), null, PAUSE));
	}

	public void resumeSession()
	{
		send(new Message(null, descriptor.getSessionId(), null, RESUME));
	}

	/** Ends the session on both sides and takes its tab away. */
	public void close()
	{
		synchronized(this)
		{
			if(ended)
				return;
			ended = true;
		}
		try
		{
			connection.close();
		}
		catch(IOException e)
		{
			// already closed
		}
		SessionCloser.unregister(descriptor.getSessionId());
		if(frameQueue != null)
			frameQueue.removeFrames(descriptor.getSessionId());
		frame.removeSession(descriptor.getSessionId());
	}
}
