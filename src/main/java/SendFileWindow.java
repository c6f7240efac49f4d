import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

/**
 * This window is used to send a file across to the remote side
 */
public class SendFileWindow extends Frame
									 implements ActionListener, UiConstants, WindowConstants, Describable, TransferConstants
{
	/** holds username of the recipient */
	private String recipient ;
	
	/** store path of the file and text area where user can give a breif description about that file */
	private TextField filePathField ;
	private TextArea descriptionArea ;
	
	/** button objects for browsing and cancel/send actions */
	private ActionButton browseButton, sendButton, cancelButton ;
	
	/** dimensions of the window and of the screen */
	private final int WIDTH = 380, HEIGHT = 280 ;
	private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize() ;
	/**
	 * constructs a new window UI which allows the user to select a file and describe it,
	 * after this they can send it. Also can cancel the desire
	 * @param recipient the user whom we are going to send a file
	 */	 	
	SendFileWindow( String recipient ) throws AppException
	{
		this.recipient = recipient ;
		
		// sets the size and location of this frame
		setSize( WIDTH, HEIGHT ) ;
		setLocation( ( screenSize.width - WIDTH ) / 2, ( screenSize.height - HEIGHT ) / 2 - 30 ) ;

		setResizable( false ) ;	
		setIconImage( IconLoader.getAppIcon() ) ;
		
		// set the layout of this frame
		setLayout( new BorderLayout() ) ;
		setTitle( "Send file" ) ;
		
		/** content pane of the window */
		add( buildContent(), "Center" ) ;

		// add the window listener
		addWindowListener(
			new WindowAdapter()
			{	
				/** closes this window when requested from the user */
			  	public void windowClosing( WindowEvent wEvent )
				{
					closeWindow() ;		  	
  				}				
			}
		) ;
	}

	/**
	 * handles the action events in this frame
	 * @param event the action event happened in the source button
	 */	 	
	public void actionPerformed( ActionEvent event )
	{
		try
		{
			if( event.getSource() == browseButton )
			{
				// event arises when user request to browse for the file
				FileChooserDialog fileDialog = new FileChooserDialog( this, "Choose a file", "" ) ;
				
				// sets location for the dialog
				fileDialog.setLocation( 270, 120 ) ;
				fileDialog.setVisible( true ) ;
				
				String directoryName = fileDialog.getDirectory() ;
				String fileName      = fileDialog.getFile() ;
				
				if( directoryName == null || fileName == null )
				{
					// user preferred to cancel the dialog
					return ;
				}
				else
				{	
					// otherwise, lets set the path to the reference textfield
					String fullName = new StringBuffer( directoryName ).append( fileName ).toString() ;

					// lets double check the existence of the file
					if( new File( fullName ).exists() )
					{
						filePathField.setText( fullName ) ;
					}
					else
					{
						// file doesnt exists on disk or not accessible. Lets notify and forget about that
						MessageDialog.alert() ;							
					}
				}
			}
			else if( event.getSource() == sendButton )
			{
				// event arises when user likes to send a file from his local machine
				String fullName = filePathField.getText().trim() ;
				
				if( !fullName.equals( "" ) )
				{
					// a file name is given. Lets ask the wrapper to send the file
					// register the transfer with its details
					long fileHashKey = Capacity.addTransfer( Session.getUserName(), recipient, new File( fullName ).getName(),
																		fullName, "<UNKNOWN>", "Upload", true ) ;

					// -1 means the transfer could not be registered
					if( fileHashKey != -1 )
					{
						// only if we have capacity to send set of files, the system can go for it
						if( Capacity.isLimitReached() == false )
						{
							// send this command
							sendToServer( MessageBuilder.
										createSendFileCommand( Session.getUserName(), Session.getLocalAddress(),
																	recipient,
																	fullName,
																	new File( fullName ).length(),
																	descriptionArea.getText().trim(),
																	fileHashKey )					
									 , "Exception occurred while issuing the send file request"  ) ;	
							// indicate to the user that we are successful
							Hashtable info = new Hashtable( 0 ) ;

							info.put( "Check inside file transfers control panel to know its status", new Boolean( false ) ) ;					
							MessageDialog.show( this, "INFO !!! Your send file request has been sent",
																			new Dimension( 480, 125 ), info, false, 0,
																			new String []{ " Ok ", "n/a" }, true ) ;
						}
						else
						{
							// prohibit users to send file
							MessageDialog.alert() ;
							FileLogger.log( "1", "Max allowed file transfers are already active on your machine. " +
												 "Transfer request queued but not sent" ) ;							
						}
					}
					else
					{
						// alert the user about the problem
						MessageDialog.alert() ;						
						FileLogger.log( "2", "Warning !!! One or all of the hashcode generation details are null. " +
												 "Operation aborted" ) ;							
					}
					
					// in all cases lets close the dialog
					closeWindow() ;
				}
				else
				{
					// no filename!!, nothing to send
					MessageDialog.alert() ;
					filePathField.requestFocus() ;
				}
			}
			else if( event.getSource() == cancelButton )
			{
				closeWindow() ;				
			}
		}
		catch( AppException appException )
		{
			Config.report( appException ) ;
		}		
	}

	/**
	 * removes the entire window and its data
	 */	 		
	final void closeWindow()
	{		
		// remove the entire window (may not take effect for sometime)
		dispose() ;
	}
	
	/** forms the main content of the window */
	private Panel buildContent() throws AppException
	{
		// creates a holder of a border and place all the entire details
		BasePanel holder = new BasePanel( 1 ) ;
		holder.setLayout( new BorderLayout() ) ;
		holder.setBorderWidth( 2 ) ;
		holder.setBorderColor( Theme.getInstance().getColor()  ) ;
		/** some details about the sender and the recipient */
		Label fromLB = new Label( "From :" ) ;
		TextField fromTF = new TextField( Session.getUserName(), 15 ) ;
		fromTF.setBackground( Color.white ) ;
		fromTF.setEditable( false ) ;
		
 		Container left = new Panel( new FlowLayout() ) ;
		left.add( fromLB ) ; left.add( fromTF ) ;				

		Label toLB = new Label( "To :" ) ;
		TextField toTF = new TextField( recipient, 15 ) ;
		toTF.setBackground( Color.white ) ;
		toTF.setEditable( false ) ;
		
		Container right = new Panel( new FlowLayout() ) ;
		right.add( toLB ) ; right.add( toTF ) ;				

		// combine these two containers
		Container usersPanel = new Panel( new BorderLayout() ) ;
		usersPanel.add( left, "West" ) ; usersPanel.add( right, "East" ) ;		
					
		/** some details about the file i am going to send  */
		Component fileLabel = new Label( "File to send", Label.LEFT ) ;
		fileLabel.setForeground( Color.blue ) ;

		filePathField = new TextField( 17 ) ;
		filePathField.setBackground( Color.white ) ;
		
		browseButton = new ActionButton( "Browse" ) ;
		browseButton.setBorderColor( new Color( 0x234567 )) ;
		browseButton.setForeground( Color.black ) ;
		browseButton.setBackground( new Color( 0xFBC45A )) ;
		browseButton.addActionListener( this ) ;		
		
		// combine the file name, label and browse button together
		Container filePanel = new Panel( new BorderLayout() ) ;
		filePanel.add( fileLabel, "North" ) ; 
		filePanel.add( filePathField, "Center" ) ; filePanel.add( browseButton, "East" ) ;
				
		// description of the file
		Label descLB = new Label( "Brief description of file (Optional)", Label.LEFT ) ;
		descriptionArea = new TextArea( "", 40, 7, TextArea.SCROLLBARS_VERTICAL_ONLY ) ;
		descriptionArea.setForeground( Color.black ) ;
		descriptionArea.setBackground( Theme.getInstance().getColor()  ) ;
		descriptionArea.addKeyListener( new ReadOnlyKeyListener( descriptionArea ) ) ;
		
		Container descriptionPanel = new Panel( new BorderLayout() ) ;
		descriptionPanel.add( descLB, "North" ) ; descriptionPanel.add( descriptionArea, "Center" ) ;		
		/** send and cancel buttons */
		sendButton = new ActionButton( "Send" ) ;
		sendButton.setBorderColor( new Color( 0x234567 )) ;
		sendButton.setForeground( Color.black ) ;
		sendButton.setBackground( Theme.getInstance().getColor()  ) ;
		sendButton.addActionListener( this ) ;				

		cancelButton = new ActionButton( "Cancel" ) ;
		cancelButton.setBorderColor( new Color( 0x234567 )) ;
		cancelButton.setForeground( Color.black ) ;
		cancelButton.setBackground( new Color( 0xCDCDCD )) ;
		cancelButton.addActionListener( this ) ;				
		
		Container buttonHolder = new Panel( new FlowLayout( FlowLayout.LEFT ) ) ;
		buttonHolder.add( sendButton ) ; buttonHolder.add( cancelButton ) ;
		
		// combine all the details given by the user here and place inside the window		
		BasePanel dataHolder = new BasePanel( 1 ) ;
		dataHolder.setLayout( new BorderLayout() ) ;
		dataHolder.setBorderWidth( 2 ) ;
		dataHolder.setBorderColor( Theme.getInstance().getColor().darker() ) ;		
		dataHolder.setBackground( new Color( 0xffffff ) ) ;		
		
		dataHolder.add( filePanel, "North" ) ;
		dataHolder.add( descriptionPanel, "Center" ) ;
		
		// adds all the above components into the final panel
		holder.add( usersPanel, "North" ) ; holder.add( dataHolder, "Center" ) ; holder.add( buttonHolder, "South" ) ;
		
		return holder ;		
	}
	
	private void sendToServer( Object message, String excpText )
	{
		MessageChannel.send( message, true, excpText ) ;
	}
}
