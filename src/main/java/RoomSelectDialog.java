/*
 * Modal dialog that shows a description beside a list of chat rooms and lets the user ask the
 * server to join one. The layout is built first with a loading label in the room list area; when
 * the window opens, a background thread waits one second, reads the saved rooms and puts the list
 * view there, or a failure label. Join checks the selection, membership and public room limit
 * before sending a request and closing; Cancel or the close button just disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

public class RoomSelectDialog extends Dialog implements ActionListener, Configurable, Describable
{
	/**
	 * Holds the loading label at first; the loader thread replaces its contents with the room list
	 * or a failure label.
	 */
	BufferedPanel roomListPanel;
	
	private ActionButton joinButton;
	private ActionButton cancelButton;
	/**
	 * Stays null until loadRoomList runs, so actionPerformed treats an early click as no
	 * selection.
	 */
	private BackgroundSessionManager roomList;
	
	StatusBar statusLabel;
	
	private final int DIALOG_WIDTH = 500;
	private final int DIALOG_HEIGHT = 400;
	
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	RoomSelectDialog(Frame partner)
	{
		super(partner, "Select a room", true);
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Centers the dialog on the screen; on a 1280 by 800 screen it sits at (390, 200).
		setLocation((screenSize.width - DIALOG_WIDTH) / 2, (screenSize.height - DIALOG_HEIGHT) / 2);
		setLayout(new java.awt.BorderLayout());
		setResizable(false);
		// buildContent must run here because it creates roomListPanel and statusLabel, which the
		// loader thread and actionPerformed use.
		add(buildContent(), BorderLayout.CENTER);
		
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
			}
			
			// Loading starts only once the window is shown, so the dialog appears with its loading
			// label before the file is read.
			public void windowOpened(WindowEvent e)
			{
				/** 
				 * Loads the room list on a separate thread
				 */
				new Thread()
				{
					public void run()
					{
						try
						{
							Thread.sleep(1000);
						}
						catch(InterruptedException ie)
						{
							// An interrupted wait only shortens the delay; loading goes on.
							FileLogger.log("2", "Warning !!! Thread interrupted while loading chat rooms. Still continuing with loading of chat rooms");
						}
						
						roomListPanel.removeAll();
						
						try
						{
							roomListPanel.add(loadRoomList().getView(), BorderLayout.CENTER);
							statusLabel.showMessage("Done");
						}
						catch(MessageException me)
						{
							MessageDialog.alert();
							TextLabel failLabel = new TextLabel("Loading of chat rooms failed");
							failLabel.setForeground(Color.red);
							roomListPanel.add(failLabel, BorderLayout.CENTER);
							statusLabel.showMessage("Loading of rooms failed");
						}
						
						// The panel's children changed after layout, so it must be validated for
						// the new content to show.
						roomListPanel.validate();
					}
				}.start();
			}
		});
	}
	
	/**
	 * Join passes three checks in order: a room is selected and not full, the user is not already
	 * in it, and the public room limit is not reached; each failed check alerts and explains in
	 * the status bar while the dialog stays open.
	 */
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if(e.getSource() == joinButton)
			{
				// nothing is selected while the list is still loading
				RoomEntry selectedEntry = (roomList == null) ? null : roomList.getSelectedRoom();
				if(selectedEntry != null && !selectedEntry.isFull())
				{
					String roomKey = roomList.getRoomKey(selectedEntry);
					if(!Application.isInRoom(roomKey))
					{
						if(!Application.isPublicLimitReached())
						{
							sendToServer(MessageBuilder.createJoinRoomRequest(Session.getUserName(), Session.getSessionId(), "<SERVER>", selectedEntry.toString(), roomKey), "Exception occurred while issuing the request to join the room to server");
									
							statusLabel.showMessage(new StringBuffer("Request issued to join room ").append(selectedEntry).toString());
							// The dialog closes once the request is sent, without waiting for the
							// server's answer.
							close();	
						}
						else
						{
							MessageDialog.alert();
							statusLabel.showMessage("Max allowed simultaneous public rooms already active");
						}
					}
					else
					{
						MessageDialog.alert();
						statusLabel.showMessage(new StringBuffer("You are already in room '").append(selectedEntry).append("'").toString());
					}
				}
				else
				{
					MessageDialog.alert();
					statusLabel.showMessage("Please select a room");
				}
			}
			else if(e.getSource() == cancelButton)
				close();
		}
		catch(AppException ex)
		{
			// Catches the AppException that the session and application calls on the join path can
			// throw.
			Config.report(ex);
		}
	}
	
	final void close()
	{
		dispose();
	}
	
	/**
	 * Builds the room list from the saved rooms file and stores it in roomList, which makes Join
	 * usable. When the file cannot be read the list is still built, holding a single red error
	 * entry instead of rooms.
	 */
	final BackgroundSessionManager loadRoomList() throws MessageException
	{	
		RoomsData rooms = readSavedRooms();
		roomList = new BackgroundSessionManager(rooms);
		roomList.getView().setScrollStyle(4);
		roomList.getView().setStyle(createTableProperties(false));
		roomList.getView().setBorderWidth(2);
		roomList.getView().setBorderColor(Theme.getInstance().getColor().darker());
		roomList.getView().setBackgroundColor(getBackground());
		
		if(rooms == null)
		{	boolean[] flags= new boolean[3];
			TextLabel errorLabel = new TextLabel("Error occurred while loading the rooms list");
			errorLabel.setForeground(Color.red);			
			RoomEntry errorEntry = new RoomEntry("LOADING_ERROR", errorLabel, roomList, flags);
			roomList.addEntry(errorEntry);
		}
		
		return roomList;
	}
	
	/**
	 * Lays out two side-by-side cells in a GridBagLayout, the description with weight 0.45 and the
	 * room list with 0.60, both filling their cells, with the status bar below them.
	 */
	private Panel buildContent()
	{
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		
		BasePanel mainPanel = new BasePanel(1);
		mainPanel.setLayout(layout);
		mainPanel.setGap(2);
		mainPanel.setBackgroundColor(Theme.getInstance().getColor());
		
		ChatPane chatPane = new ChatPane(1);
		chatPane.getView().setStyle(createTableProperties(true));
		chatPane.getView().setScrollStyle(4);
		chatPane.getView().setBorderWidth(2);
		chatPane.getView().setBorderColor(Theme.getInstance().getColor().darker());
		chatPane.setForeground(Color.black);
		chatPane.setBackground(Theme.getInstance().getColor());
		
		TextBlock titleBlock = new TextBlock();
		titleBlock.setColor(Color.blue);
		titleBlock.setFont(new Font("Arial", Font.PLAIN, 15));
		titleBlock.setText("BRACKET chat");
		// The title sits between two breaks, followed by a space before the body text.
		chatPane.addBreak();
		chatPane.addBlock(titleBlock);
		chatPane.addBreak();
		chatPane.addText(" ");
		
		TextBlock bodyBlock = new TextBlock();
		bodyBlock.setColor(Color.black);
		bodyBlock.setFont(new Font("Arial", Font.PLAIN, 13));
		bodyBlock.setText("BRACKET has the most exhaustive list of chat rooms including the regional rooms which cover almost every country of this world. Special emphasis has been laid upon on INDIA with rooms available for even at the district levels. Moreover the room is not just a place to chat with others but becomes a highly productive entity with region specific advertisements being displayed inside the same. This means you don't see just any advertisement but only those advertisements which targets your region and thus are relevant to you.");
		chatPane.addBreak();
		chatPane.addBlock(bodyBlock);
		
		Container descriptionPanel = new BufferedPanel(new BorderLayout());
		descriptionPanel.add(chatPane.getView(), BorderLayout.CENTER);
		constraints.weightx = 0.45;
		constraints.weighty = 1.0;
		layout.setConstraints(descriptionPanel, constraints);
		
		roomListPanel = new BufferedPanel(new BorderLayout());
		LoadingLabel loadingLabel = new LoadingLabel("Loading rooms...");
		loadingLabel.setForeground(Color.blue);
		roomListPanel.add(loadingLabel, BorderLayout.CENTER);
		
		joinButton = new ActionButton("Join room");
		joinButton.setBorderColor(new Color(0x234567));
		joinButton.setForeground(Color.black);
		joinButton.setBackground(Theme.getInstance().getColor());
		joinButton.addActionListener(this);
		
		cancelButton = new ActionButton("Cancel");
		cancelButton.setBorderColor(new Color(0x234567));
		cancelButton.setForeground(Color.black);
		cancelButton.setBackground(new Color(0xcdcdcd));
		cancelButton.addActionListener(this);
		
		Container buttonPanel = new Panel(new FlowLayout());
		buttonPanel.add(joinButton);
		buttonPanel.add(cancelButton);
		
		Container listPanel = new Panel(new BorderLayout());
		listPanel.add(roomListPanel, BorderLayout.CENTER);
		listPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		constraints.weightx = 0.60;
		constraints.weighty = 1.0;
		layout.setConstraints(listPanel, constraints);
		
		mainPanel.add(descriptionPanel);
		mainPanel.add(listPanel);
		
		// Starts with the loading message, which the loader thread replaces with the outcome.
		statusLabel = new StatusBar("Loading rooms");
		statusLabel.setColumns(25);
		statusLabel.validate();
		statusLabel.setForeground(new Color(0x9D2325));
		
		Panel root = new Panel(new BorderLayout());
		root.add(mainPanel, BorderLayout.CENTER);
		root.add(statusLabel, BorderLayout.SOUTH);
		
		return root;
	}
	
	/**
	 * Returns the saved rooms only when the read object is a RoomsData; a null read and an object
	 * of another type both give null, each logged with its own message.
	 */
	private RoomsData readSavedRooms()
	{
		Object saved = ObjectFileReader.read(this, "/rooms.crm");
		
		if(saved != null)
		{
			if(saved instanceof RoomsData)
				return (RoomsData)saved;
			else
				FileLogger.log("3", "Error !!! Serialized rooms file found in corrupt format on the system.");
		}
		else
			FileLogger.log("3", "Serialized rooms file read is having null value. Probably error occurred while reading from the file.");
		
		return null;
	}
	
	/**
	 * Builds the style map for a table view; with createVertical true, as for the description
	 * pane, it also sets a vertical scrollbar type and an 18 by 150 scrollbar size that the room
	 * list does not get.
	 */
	private Hashtable createTableProperties(boolean createVertical)
	{
		Hashtable properties = new Hashtable();
		properties.put("BORDER_TYPE", new Integer(2));
		properties.put("BGCOLOR", Theme.getInstance().getColor());
		properties.put("VSCROLLBAR_GRADIENT_TYPE", new Integer(1));
		properties.put("HSCROLLBAR_GRADIENT_TYPE", new Integer(2));
		if(createVertical)
		{
			properties.put("VSCROLLBAR_TYPE", new Integer(0));
			properties.put("VSCROLLBAR_SIZE", new Dimension(18, 150));
		}
		
		properties.put("BORDER_TYPE", new Integer(2));
		properties.put("DRAW_SOLID_ARROWS", new Boolean(true));
		properties.put("SMOOTH_PAINT_ENABLED", new Boolean(true));
		properties.put("HIGHLIGHT_COLOR", Theme.getInstance().getColor().brighter());
		properties.put("DRAW_TRACK_ENABLED", new Boolean(false));
		properties.put("BORDER_COLOR", Theme.getInstance().getColor().darker());
		properties.put("HIGHLIGHT_ENABLED", new Boolean(true));
		
		return properties;
	}
	
	/**
	 * Join requests go out through MessageChannel, passing along the given error text.
	 */
	private void sendToServer(Object message, String errorMsg)
	{			
		MessageChannel.send(message, false, errorMsg);
	}
}
