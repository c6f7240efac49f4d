import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The program once it has logged in: its services, its main frame and the rooms joined.
 */
public class Application extends Frame implements ActionListener
{
	/** Rooms that may be joined at the same time */
	static final int PUBLIC_ROOM_LIMIT = 3;

	private static Application mainFrame;
	private static RemoteSharingFrame sharingFrame;
	private static WebServerControlPanel webPanel;
	private static ChatServer chatServer;
	private static Vector roomKeys = new Vector();

	private ActionButton roomsButton = new ActionButton("Rooms");
	private ActionButton sendFileButton = new ActionButton("Send a file to");
	private ActionButton sharingButton = new ActionButton("Remote sharing");
	private ActionButton webServerButton = new ActionButton("Personal web server");
	private TextField recipientField = new TextField(12);
	private List roomsList = new List(6);

	private Application(String userName)
	{
		super("Connect : " + userName);
		setIconImage(IconLoader.getAppIcon());
		setSize(460, 240);
		setLayout(new BorderLayout());
		Panel tools = new Panel(new FlowLayout(FlowLayout.LEFT));
		tools.add(roomsButton);
		tools.add(sharingButton);
		tools.add(webServerButton);
		Panel send = new Panel(new FlowLayout(FlowLayout.LEFT));
		send.add(sendFileButton);
		send.add(recipientField);
		Panel north = new Panel(new BorderLayout());
		north.add(tools, BorderLayout.NORTH);
		north.add(send, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new Label(" Rooms joined :"), BorderLayout.CENTER);
		add(roomsList, BorderLayout.SOUTH);
		roomsButton.addActionListener(this);
		sendFileButton.addActionListener(this);
		sharingButton.addActionListener(this);
		webServerButton.addActionListener(this);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
	}

	/**
	 * Logs in with the settings, starts the services and opens the main frame. A log-in that
	 * fails is told to the user and ends the program.
	 */
	static void start(ConnectionSettings settings)
	{
		try
		{
			if(settings == null)
				throw new AppException("No connection settings are saved");
			MessageChannel.login(settings);
			FileLogger.log("1", "Logged in to the message server as " + settings.getUserName());
			new RequestHandler();
			chatServer = new ChatServer();
			PeerConnector.start();
			PersonalWebServer.start();
			RS_SessionListener.start();
			mainFrame = new Application(settings.getUserName());
			mainFrame.setVisible(true);
		}
		catch(Exception e)
		{
			FileLogger.log("3", "The program could not start : " + e.getMessage(), e);
			Hashtable lines = new Hashtable(0);
			lines.put(" " + e.getMessage(), Boolean.FALSE);
			MessageDialog.show(null, "The program could not start", new Dimension(620, 125), lines, false, 0, new String[]{" Ok ", null}, true);
			exit();
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if(event.getSource() == roomsButton)
				new RoomSelectDialog(this).setVisible(true);
			else if(event.getSource() == sendFileButton && recipientField.getText().trim().length() > 0)
				new SendFileWindow(recipientField.getText().trim()).setVisible(true);
			else if(event.getSource() == sharingButton)
				getRemoteSharingFrame().setVisible(true);
			else if(event.getSource() == webServerButton)
			{
				if(webPanel == null)
					webPanel = new WebServerControlPanel();
				webPanel.setVisible(true);
			}
		}
		catch(AppException e)
		{
			Config.report(e);
		}
	}

	public static Frame getMainFrame()
	{
		return mainFrame;
	}

	/** The one remote sharing frame, which also keeps the sessions shared from this machine. */
	static synchronized RemoteSharingFrame getRemoteSharingFrame()
	{
		if(sharingFrame == null)
			sharingFrame = new RemoteSharingFrame();
		return sharingFrame;
	}

	/** Shows the frame of a licensed install, in front of the others. */
	static void showWindow(RemoteSharingFrame frame)
	{
		frame.show();
		frame.toFront();
	}

	public static boolean isInRoom(String roomKey)
	{
		return roomKeys.contains(roomKey);
	}

	public static boolean isPublicLimitReached()
	{
		return roomKeys.size() >= PUBLIC_ROOM_LIMIT;
	}

	/** Records a room that the server confirmed, and lists it in the main frame. */
	static void addRoom(String roomName, String roomKey)
	{
		if(!roomKeys.contains(roomKey))
		{
			roomKeys.add(roomKey);
			if(mainFrame != null)
				mainFrame.roomsList.add(roomName);
		}
	}

	/** Ends the services and the program. */
	public static void exit()
	{
		FileLogger.log("1", "Program exits");
		PeerConnector.shutdown();
		PersonalWebServer.shutdown();
		if(chatServer != null)
			chatServer.shutdown();
		SessionCloser.closeAll();
		// the connection ends on purpose here: RequestHandler has no loss to report
		ServerState.stopped = true;
		MessageChannel.close();
		System.exit(0);
	}
}
