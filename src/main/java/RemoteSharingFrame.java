import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Hashtable;

/**
 * Main window of the remote sharing module.
 */
public class RemoteSharingFrame extends Frame
{
  //The 2 primary pieces for the required session panel
  private CardLayout cardLayout;
  /**
   * Holds one tab per session of type 0 or 1. Each tab pairs a NewSessionWindow header with the
   * RemoteSession it shows.
   */
  private SessionTabbedPane sessionTabs;
  /**
   * Switched by cardLayout: the tabs card whenever at least one tab exists, the welcome card
   * otherwise.
   */
  private Container cardPanel; //the tabbed pane and info panel will be the components
  /**
   * Both counter labels hold the count as plain digits. addSession and removeSession parse the
   * text, add or subtract one and write it back, so any other text makes the update a silent
   * no-op.
   */
  private TextLabel controlledLabel; //the total number of controlled sessions
  private TextLabel monitoredLabel; //the total number of monitored sessions

  //Keys for the tabbed pane and info panel cards
  private static final String TABBED_PANE_CARD = "TABBED-PANE";
  /**
   * Must match the names given to cardPanel.add. CardLayout.show ignores a name it does not know,
   * so a mismatch leaves the current card in place.
   */
  private static final String INFO_PANEL_CARD = "INFO-PANEL";

  //graphical parameters for the window
  private final int windowWidth = 700;
  private final int windowHeight = 500;

  /**
   * Session type codes from getSessionType(). addSession also sends types 2 and 3 to the
   * background rooms, and any other value is accepted without error and changes nothing.
   */
  private final static int CONTROLLED_SESSION = 1;
  private final static int MONITORED_SESSION = 0;

  //the background session manager
  BackgroundSessionManager backgroundSessions;

  //Tab for displaying the chart for the total bandwidth information for the session
   TabPanel trafficChart;
  /**
   * Column keys shared by the header labels and the summary labels. Each summary label copies the
   * width of the header column with the same key, and the byte counters find their labels by these
   * keys.
   */
  private final static String INCOMING_KEY = "incoming";
  private final static String OUTGOING_KEY = "outgoing";
  /**
   * Index 0 holds bytes received and index 1 bytes sent. Only positive amounts are added: 1500
   * becomes 2000 after adding 500 and stays 2000 after adding 0 or -20. It must be allocated
   * before createChartPanel, whose summary labels show its starting values.
   */
  private long[] trafficTotals;

  //The screen size, used to determine start positioning
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  //Default constructor intended to create new remote sharing module.
  RemoteSharingFrame()
  {
    super();

    //Get the reference to the traffic totals
    trafficTotals = new long[2];

    //Set size and location
    setSize(windowWidth,windowHeight);
    // Centres the window, so on a 1280x1024 screen it is placed at (290, 262).
    setLocation((screenSize.width-windowWidth)/2,(screenSize.height-windowHeight)/2);
    setLayout(new BorderLayout());

    //Initialize the card panel layout
    cardLayout = new CardLayout();

    //Set title and icon
    setIconImage(IconLoader.getAppIcon());
    setTitle("CORVALE's Remote sharing module. All rights reserved");

    // Order matters: createSessionArea builds cardPanel on cardLayout, and the chart panel reads
    // trafficTotals. An exception from any step skips the remaining steps and is swallowed, so the
    // frame is still constructed.
    try
    {
      //Create the header panel meaning the panel at the north
      add(createChartPanel(),BorderLayout.NORTH);
      //Create the session area
      add(createSessionArea(),BorderLayout.CENTER);

      //Initialize the session manager
      initSessionManager();

      //Add window listener
      addWindowListener(new MainWindowListener(this));
    }
    catch(SessionSetupException ex){}
    catch(MessageException ex){}
  }

  //Add the newly created session to the main window.
  public synchronized void addSession(SessionDescriptor sessionDescriptor,String sessionName)
  throws SessionSetupException,MessageException,IllegalArgumentException,ConnectionException
  {
    //Make sure that session object is supplied
    if(sessionDescriptor!=null)
    {
      //Check if its to be added as a tab or background room
      switch(sessionDescriptor.getSessionType())
      {
        // The empty block has no break, so controlled sessions fall through and get a tab exactly
        // as monitored ones do. A null descriptor never reaches this switch and raises
        // IllegalArgumentException instead.
        case CONTROLLED_SESSION:{}

        case MONITORED_SESSION:
        {
          //Create the tab header and the RemoteSession object for the corresponding session
          NewSessionWindow nsWindow = new NewSessionWindow(sessionName,true,sessionTabs.getTabPanel());
          nsWindow.setForeground(new Color(0x000000));
          nsWindow.setPanelColor(Theme.getInstance().getColor());
          nsWindow.setCaptionFont(sessionTabs.getDefaultFont());
          nsWindow.setResizable(false);
          nsWindow.setAlwaysOnTop(false);
          nsWindow.setCloseMode(0);
          nsWindow.setBorderWidth(5);
          // The RemoteSession is stored as the tab's session, which indexOfSession later casts
          // back and matches by id. After this the tab count is at least one, so the tabs card
          // replaces the welcome panel below.
          sessionTabs.addTab(nsWindow,new RemoteSession(sessionDescriptor,this));
          sessionTabs.validate();
          //Display appropriately
          try
          {
            // Only types 0 and 1 reach this block, so type 0 raises the monitored count and
            // everything else raises the controlled count, e.g. "3" becomes "4".
            if(sessionDescriptor.getSessionType()==MONITORED_SESSION)monitoredLabel.setText(String.valueOf(Integer.parseInt(monitoredLabel.getText())+1));
            else controlledLabel.setText(String.valueOf(Integer.parseInt(controlledLabel.getText())+1));
          }
          catch(NumberFormatException ex){}

          //Show the appropriate card
          if(sessionTabs.getCount()>0)cardLayout.show(cardPanel, TABBED_PANE_CARD);
          else cardLayout.show(cardPanel, INFO_PANEL_CARD);

          break;
        }

        //Sessions kept as background rooms
        case 2:
        // Types 2 and 3 get no tab. They become an incoming room entry with an outgoing sub entry
        // in backgroundSessions, both keyed by the session id as a decimal string, which is how
        // removeSession finds them again.
        case 3:
        {
          //Create the room and add to the background rooms
          RoomEntry incomingRoom = new RoomEntry(String.valueOf(sessionDescriptor.getSessionId()),sessionName,backgroundSessions,new boolean[]{true,true,true});
          //Set the icon
          incomingRoom.setIcon(IconRegistry.getIncomingIcon());
          //Create the sub entry linking to the dialog
          RoomEntry outgoingRoom = new RoomEntry(String.valueOf(sessionDescriptor.getSessionId()),new DialogPlaceholder(sessionDescriptor,this),backgroundSessions,new boolean[]{false,false,false});
          //Set the icon
          outgoingRoom.setIcon(IconRegistry.getOutgoingIcon());
          //Add to parent
          incomingRoom.setSubEntry(outgoingRoom);
          //Add to background sessions
          backgroundSessions.addEntry(incomingRoom);

          break;
        }
      }
    }
    else throw new IllegalArgumentException("RS Session object passed as parameter is null. Session GUI creation not possible");
  }

  //Creates the chart for the session
  private Container createChartPanel()
  {
    // Layout: action toolbar on top, session counters in the centre and the traffic tab bar on the
    // east side.
    Container rtn = new BufferedPanel(new BorderLayout());

    //First create the tab panel
    trafficChart = new TabPanel(false);
    trafficChart.addComponentListener(new TrafficResizeListener(this));
    trafficChart.getTabBar().setTabGap(0);
    trafficChart.getTabBar().setTabColor(Color.white);
    trafficChart.setBackgroundColor(Color.black);
    trafficChart.setBorderColor(new Color(0xEDEDE1));

    // An AppException while building is swallowed, and the panel is returned with only the parts
    // added before it.
    try
    {
      //Create the labels for the table header
      ResizableColumns tabHeader = new ResizableColumns(trafficChart,"TABLE_HEADER");

      // The column key ties this header to the summary label with the same key. addTrafficSummary
      // copies this column's width, so the header must be set on trafficChart before that call.
      TrafficLabel incomingHeader = new TrafficLabel(tabHeader,INCOMING_KEY,"Consolidated data received (bytes)");
      // The header columns are 206 and 196 pixels wide, 402 in all, and the summary row copies
      // these widths.
      incomingHeader.setSize(206,50);
      incomingHeader.setTextColor(Color.black);
      incomingHeader.setSeparatorColor(Theme.getInstance().getColor());
      incomingHeader.setAlignment(Formatter.ALIGNMENT_TYPE_CENTER);
      incomingHeader.setBackgroundColor(new Color(0xAD ,0xDD,0xD3));
      incomingHeader.setBorderWidth(0);

      TrafficLabel outgoingHeader = new TrafficLabel(tabHeader,OUTGOING_KEY,"Consolidated data sent (bytes)");
      outgoingHeader.setSize(196,50);
      outgoingHeader.setTextColor(Color.black);
      outgoingHeader.setSeparatorColor(Theme.getInstance().getColor());
      outgoingHeader.setAlignment(Formatter.ALIGNMENT_TYPE_CENTER);
      outgoingHeader.setBackgroundColor(new Color(0xAD ,0xDD,0xD3));
      outgoingHeader.setBorderWidth(0);

      //Attach both the labels to the header
      tabHeader.attachListeners(incomingHeader);
      tabHeader.attachListeners(outgoingHeader);

      //Add to tabpanel
      trafficChart.setHeader(tabHeader);

      //Now create the summary and add to tab panel
      addTrafficSummary(trafficChart,"SESSION_DETAILS");

      //Create the controls
      rtn.add(createActionPanel(),BorderLayout.NORTH);
      //Create the status panel
      rtn.add(createCounterPanel(),BorderLayout.CENTER);
      //Add the tab panel
      Container chartHolder = new BufferedPanel(new BorderLayout());
      chartHolder.add(trafficChart.getTabBar(),BorderLayout.CENTER);
      rtn.add(chartHolder,BorderLayout.EAST);
    }
    catch(AppException ex){}

    return rtn;
  }

  //Gets the index of the session supplied in the session tabs list
  private int indexOfSession(long sessId)
  {
    //Iterate through the list
    for(int index=0;index<sessionTabs.getCount();index++)
    {
      //Compare on basis of session id
      if(((RemoteSession)sessionTabs.getSessionAt(index)).getSessionId()==sessId)return index;
    }

    //Not found
    return -1;
  }

  //Creates the panel to be displayed when no remote sessions exist
  private Container createWelcomePanel()
  {
    // Shown under INFO_PANEL_CARD whenever no session tab exists. Its content is built once here
    // and not changed afterwards.
    OverlayImagePanel rtn = new OverlayImagePanel(1);
    rtn.setLayout(new BorderLayout());
    rtn.setAlignment(1);
    rtn.setOverlayColor(Theme.getInstance().getColor());
    rtn.setBackground(Theme.getInstance().getColor().brighter());

    //Create a chat pane to span the entire space
    ChatPane chatPane = new ChatPane(1);
    chatPane.getView().setStyle(createTableStyle());
    chatPane.getView().setSpacing(4);
    chatPane.setForeground(new Color(0x000000));
    chatPane.setBackground(Theme.getInstance().getColor().brighter());
    chatPane.getView().setBackgroundColor(Theme.getInstance().getColor().brighter());

    //Add the text block (great welcome)
    TextBlock content = new TextBlock();
    content.setColor(Color.blue);
    content.setFont(new Font("Arial",Font.PLAIN,14));
    content.setText("Welcome to CORVALE RSM (Remote Sharing Module)");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");

    //Add content
    content = new TextBlock();
    content.setColor(Color.black);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("CORVALE's RSM is an easy and friendly desktop sharing solution. It allows you to monitor/control multiple computers all at the same time (simultaneously). The RSM is designed in a way to allow sharing of remote machines which are even behind routers (NAT enabled).");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");

    //Add content
    content = new TextBlock();
    content.setColor(Color.blue);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("Applications of RSM");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");

    //Add content
    content = new TextBlock();
    content.setColor(Color.black);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("RSM has a wide range of applications including system administration, IT support, and helpdesks. It can also be used to support the mobile user, both for hot desking within the enterprise and also to provide remote access at home, or on road. The system allows several simultaneous connections to be active at any time (which could be controlling / monitoring several remote systems) making RSM a powerful tool for collaborative or shared working.");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");

    //Add content
    content = new TextBlock();
    content.setColor(Color.blue);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("Security and Performance");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");
    chatPane.addSpacer();

    //Add content
    content = new TextBlock();
    content.setColor(Color.black);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("The data sent by RSM over the network is encryptable with single, double, tripple, and quad key combinations (also termed as SKE, DKE, TKE, QKE respectively).");
    chatPane.addSpacer();
    chatPane.append(content);

    //Add content
    content = new TextBlock();
    content.setColor(Color.black);
    content.setFont(new Font("Arial",Font.PLAIN,13));
    content.setText("RSM automatically adjusts itself to high speed connections like those on LAN and not so fast connections like Internet. The bandwidth usage is also optimized by automatically pausing all the non-visible sessions (i.e. all connections other than the one which is being interacted).");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");
    //Add the text block (bullet)
    chatPane.append(MessageDialog.createIcon(IconRegistry.getMessageIcon()));

    content = new TextBlock();
    content.setColor(new Color(0x9D2325));
    content.setFont(new Font("Arial",Font.PLAIN,14));
    content.setText("Click 'Start new session' toolelement at the top to start monitoring/controlling a remote desktop.");
    chatPane.addSpacer();
    chatPane.append(content);
    //Add the text block (bullet)
    chatPane.append(MessageDialog.createIcon(IconRegistry.getMessageIcon()));

    content = new TextBlock();
    content.setColor(new Color(0x9D2325));
    content.setFont(new Font("Arial",Font.PLAIN,14));
    content.setText("Click 'Manage RS authorities' to manage the accounts which define the access to your desktop from remote machines.");
    chatPane.addSpacer();
    chatPane.append(content);
    chatPane.addSpacer();
    chatPane.addText(" ");

    //Add content
    content = new TextBlock();
    content.setColor(Color.black);
    content.setFont(new Font("Arial",Font.BOLD,14));
    content.setText("For any information which you may require please visit the official website of CORVALE i.e. http://www.corvale.example or mail at info@corvale.example");
    chatPane.addSpacer();
    chatPane.append(content);

    //Add the chat pane to the main container
    rtn.add(chatPane.getView(),BorderLayout.CENTER);

    return rtn;
  }

  //Creates the session area responsible for consisting of all the session tabs and their durations
  private Container createSessionArea() throws SessionSetupException
  {
     // Kept in a field because addSession and removeSession switch its cards later. cardLayout
     // must already exist.
     cardPanel = new BufferedPanel(cardLayout);

    //Create the new tabbed pane object
    initSessionTabs();
    // sessionTabs is still empty here, so the welcome card is the one shown at start.
    cardPanel.add(sessionTabs,TABBED_PANE_CARD);

    //Now create the informative panel
    cardPanel.add(createWelcomePanel(),INFO_PANEL_CARD);

    //Show the appropriate card
    if(sessionTabs.getCount()>0)cardLayout.show(cardPanel, TABBED_PANE_CARD);
    else cardLayout.show(cardPanel, INFO_PANEL_CARD);

    return cardPanel;
  }

  //Creates the counter panel for tracking total number of active session
  private BufferedPanel createCounterPanel()
  {
    CounterPanel rtn = new CounterPanel(1);
    rtn.setLayout(new SpacedLayout(SpacedLayout.VERTICAL,0,0));
    rtn.setColumns(2);
    rtn.setCounterBackground(new Color(0xEDEDE1));

    //First add controlled
    Container column = new BufferedPanel(new SpacedLayout(SpacedLayout.HORIZONTAL,15,0));
    column.add(new TextLabel("Total number of controlled  sessions"));
    column.add(new TextLabel(":"));
    controlledLabel = new TextLabel("0");
    controlledLabel.setForeground(Color.blue);
    column.add(controlledLabel);
    //Add to the counter panel
    rtn.add(column);

    //Now add monitored
    column = new BufferedPanel(new SpacedLayout(SpacedLayout.HORIZONTAL,15,0));
    column.add(new TextLabel("Total number of monitored sessions"));
    column.add(new TextLabel(":"));
    monitoredLabel = new TextLabel("0");
    monitoredLabel.setForeground(Color.blue);
    column.add(monitoredLabel);
    //Add to counter panel
    rtn.add(column);

    return rtn;
  }

  //Returns the style for the tab panel
  private Hashtable createTableStyle()
  {
    // A new table is built on every call, so each view gets its own copy with the Theme colours
    // current at that time.
    Hashtable rtn = new Hashtable();
    rtn.put("BORDER_TYPE",new Integer(2));
    rtn.put("VSCROLLBAR_GRADIENT_TYPE",new Integer(2));
    rtn.put("HSCROLLBAR_GRADIENT_TYPE",new Integer(1));
    rtn.put("BGCOLOR",Theme.getInstance().getColor());
    rtn.put("GRADIENT_TERMINATOR_FOR_BACKGROUND",Theme.getInstance().getColor().darker());
    rtn.put("DRAW_SOLID_ARROWS",new Boolean(true));
    rtn.put("SMOOTH_PAINT_ENABLED",new Boolean(true));
    rtn.put("HIGHLIGHT_COLOR",Theme.getInstance().getColor().brighter());
    rtn.put("DRAW_TRACK_ENABLED",new Boolean(false));
    rtn.put("BORDER_COLOR", Theme.getInstance().getColor().darker());
    rtn.put("HIGHLIGHT_ENABLED",new Boolean(true));

    return rtn;
  }

  //Returns the remote session having the supplied session id assigned
  //independent of whether the tab is visible or not, or null if none exists
  public RemoteSession getSession(long sessionId)
  {
    return findSession(sessionId,false);
  }
  //Returns the remote session having the supplied session id assigned.
  //If isActive=true, null is returned unless the corresponding tab is
  //the selected one
  public RemoteSession findSession(long sessionId,boolean isActive)
  {
    RemoteSession rtn = null;
    //Search the index of the remote session object responsible for this
    int sessionIndex = indexOfSession(sessionId);
    // -1 means no tab carries this id. If several tabs do, the lowest index wins.
    if(sessionIndex!=-1)
    {
      rtn = (RemoteSession)sessionTabs.getSessionAt(sessionIndex);
      // Reference comparison: the match is returned only if it is the very object of the selected
      // tab.
      if(isActive && rtn!=sessionTabs.getSelectedSession(sessionTabs.getSelectedKey()))return null;
    }

    return rtn;
  }

  //Creates the action panel for user to be able to control/manage the
  //functioning of remote sharing module.
  private Container createActionPanel()
  {
    // Four tools in a two-column menu, framed above and below by 4-pixel separators in the Theme
    // colour. Each tool reacts to a mouse release through its own listener.
    Container rtn = new BufferedPanel(new BorderLayout());

    //Font to be used for the tool labels
    Font toolFont = new Font("Arial",Font.PLAIN,10);

    //1st create the menu panel
    MenuPanel menuPanel = new MenuPanel(false);
    menuPanel.setBackground(Theme.getInstance().getAltColor());
    //Set columns to 2
    menuPanel.setColumns(2);
    menuPanel.setBorderColor(new Color(0xcd ,0xcd ,0xcd));
    menuPanel.setItemHeight(50);

    //1st create the 'Start session' toolelement
    ValidatingPanel ssPanel = new ValidatingPanel(new BorderLayout());
    //Create the icon
    ssPanel.add(MessageDialog.createIcon(IconRegistry.getStartIcon()),BorderLayout.CENTER);
    //Create the label
    TextLabel ssLabel = new TextLabel("Start new session");
    ssLabel.setFont(toolFont);
    ssPanel.add(ssLabel,BorderLayout.SOUTH);
    //Now add the listener
    ssPanel.addMouseListener(new StartSessionListener(this));

    //Now background sessions
    BufferedPanel bgOption = new BufferedPanel(new BorderLayout());
    //Create the icon
    bgOption.add(MessageDialog.createIcon(IconRegistry.getBackgroundIcon()),BorderLayout.CENTER);
    //Create the label
    TextLabel bgLabel = new TextLabel("View background sessions");
    bgLabel.setFont(toolFont);
    bgOption.add(bgLabel,BorderLayout.SOUTH);
    //Now add the listener
    bgOption.addMouseListener(new BackgroundSessionsListener(this));

    //Now RS authority management
    BufferedPanel rsAuthOption = new BufferedPanel(new BorderLayout());
    //Create the icon
    rsAuthOption.add(MessageDialog.createIcon(IconRegistry.getAuthorityIcon()),BorderLayout.CENTER);
    //Create the label
    TextLabel rsAuthLabel = new TextLabel("Manage RS authorities");
    rsAuthLabel.setFont(toolFont);
    rsAuthOption.add(rsAuthLabel,BorderLayout.SOUTH);
    //Now add the listener
    rsAuthOption.addMouseListener(new AuthorityListener(this));

    //Next set the close all sessions
    BufferedPanel closeOption = new BufferedPanel(new BorderLayout());
    //Create icon
    closeOption.add(MessageDialog.createIcon(IconRegistry.getCloseAllIcon()),BorderLayout.CENTER);
    //Create the label
    TextLabel closeLabel = new TextLabel("Close all sessions");
    closeLabel.setFont(toolFont);
    closeOption.add(closeLabel,BorderLayout.SOUTH);
    //Now add the listener
    closeOption.addMouseListener(new CloseAllListener(this));

    //Now add to the menu panel
    menuPanel.add(ssPanel);menuPanel.addSeparator();
    menuPanel.add(bgOption);menuPanel.addSeparator();
    menuPanel.add(rsAuthOption);menuPanel.addSeparator();
    menuPanel.add(closeOption);

    //Now add to the main container
    rtn.add(new ColorSeparator(Theme.getInstance().getColor(),4),BorderLayout.NORTH);
    rtn.add(menuPanel,BorderLayout.CENTER);
    rtn.add(new ColorSeparator(Theme.getInstance().getColor(),4),BorderLayout.SOUTH);

    return rtn;
  }

  //Utility method for setting visibilty for the window. When Config.isLicensed()
  //holds, showing the window is delegated to Application.showWindow.
  private void applyVisibility(boolean isVisible)
  {
    if(isVisible)
    {
      // The direct calls go to super, because this class overrides setVisible and that override
      // calls back into this method.
      if(Config.isLicensed())
      {
        Application.showWindow(this);
      }
      else super.setVisible(true);
    }
    else super.setVisible(false);
  }

  //Responsible for initializing the session manager
  private void initSessionManager() throws MessageException
  {
    //Create the background session manager
    backgroundSessions = new BackgroundSessionManager(false,false);

    //Apply style
    backgroundSessions.getView().setStyle(createTableStyle());
    backgroundSessions.getView().setColumns(2);
    backgroundSessions.getView().setThemeColor(Theme.getInstance().getColor());
  }

  //Responsible for creating and initializing the tabbed remote session panes
  private void initSessionTabs() throws SessionSetupException
  {
    //Creation of the session tabs
    sessionTabs = new SessionTabbedPane();
    sessionTabs.setBackground(Color.white);
    sessionTabs.setTabHeight(70);
    sessionTabs.setMaxTabs(100);
    sessionTabs.setTabColor(Theme.getInstance().getColor());
    sessionTabs.setClosable(27);
    sessionTabs.setClosableEnabled(false);
    sessionTabs.setSelectedColor(Color.blue);
    sessionTabs.setTabFont(sessionTabs.getDefaultFont());
    sessionTabs.setHighlightColor(Color.blue);
    sessionTabs.setDefaultFont(sessionTabs.getDefaultFont());
    sessionTabs.getTabPanel().setDragEnabled(true);
  }

  //Adds the summary tracker tab to the tabbed panel
  private void addTrafficSummary(TabPanel tabbedPanel,String tabKey) throws AppException
  {
    //The tab holding the summary labels
    Tab displayTab;

    //Create the tab object
    displayTab = new Tab(tabbedPanel,tabKey);
    //call the tab initializer
    displayTab.initialize();

    //Properly initialise both the labels
    //1. Label for incoming bytes
    TrafficLabel incomingTotal = new TrafficLabel(displayTab,INCOMING_KEY,String.valueOf(trafficTotals[0]));
    // Needs a header column with this key on tabbedPanel, whose width the label copies. The label
    // starts at the current total, which is 0 when reached from the constructor.
    incomingTotal.setSize(tabbedPanel.getHeader().getColumn(INCOMING_KEY).getWidth(),50);
    incomingTotal.setTextColor(Color.black);
    incomingTotal.setAlignment(Formatter.ALIGNMENT_TYPE_CENTER);
    incomingTotal.setBackgroundColor(new Color(0xEDEDE1));
    incomingTotal.setBorderWidth(0);
    //2. Label for outgoing bytes
    TrafficLabel outgoingTotal = new TrafficLabel(displayTab,OUTGOING_KEY,String.valueOf(trafficTotals[1]));
    outgoingTotal.setSize(tabbedPanel.getHeader().getColumn(OUTGOING_KEY).getWidth(),50);
    outgoingTotal.setTextColor(Color.black);
    outgoingTotal.setAlignment(Formatter.ALIGNMENT_TYPE_CENTER);
    outgoingTotal.setBackgroundColor(new Color(0xEDEDE1));
    outgoingTotal.setBorderWidth(0);

    //Attach both the labels to the tab
    displayTab.attachListeners(incomingTotal);
    // addIncomingBytes and addOutgoingBytes always update tab 0, so this summary tab must be the
    // first tab of trafficChart.
    displayTab.attachListeners(outgoingTotal);

    //Add to the tab panel
    tabbedPanel.addTab(displayTab);
  }

  //Removes the session with session id supplied.
  public synchronized void removeSession(long sessionId)
  {
    //Search for a session object having the supplied incoming session id
    int sessionIndex = indexOfSession(sessionId);
    if(sessionIndex!=-1)
    {
      // Read from the tab's RemoteSession before the tab is removed. A type other than 0 or 1
      // changes neither counter.
      byte sessionType = ((RemoteSession)sessionTabs.getSessionAt(sessionIndex)).getSessionType();

      //Display appropriately
      try
      {
        if(sessionType==MONITORED_SESSION)monitoredLabel.setText(String.valueOf(Integer.parseInt(monitoredLabel.getText())-1));
        else if(sessionType==CONTROLLED_SESSION)controlledLabel.setText(String.valueOf(Integer.parseInt(controlledLabel.getText())-1));
      }
      catch(NumberFormatException ex){}

      //Remove
      sessionTabs.remove(sessionIndex);
      sessionTabs.validate();
      // Removing the last tab switches back to the welcome card.
      if(sessionTabs.getCount()>0)cardLayout.show(cardPanel, TABBED_PANE_CARD);
      else cardLayout.show(cardPanel, INFO_PANEL_CARD);
    }
    else
    {
      //Search for an entry in the background sessions
      RoomEntry entry = backgroundSessions.findEntry(String.valueOf(sessionId));

      // Ids not held by any tab are looked up among the background rooms by their decimal string.
      // An id found in neither place is ignored.
      if(entry!=null)backgroundSessions.removeEntry(entry);
    }
  }

  /**
   * Sets the main window visibility. When the visibility changes, the
   * session of the selected tab is resumed or paused accordingly.
   *
   * @param isVisible boolean indicating if the window should be visible or not.
   */
  public void setVisible(boolean isVisible)
  {
    // Taken before applyVisibility, because isShowing() reflects the old state only until the
    // window is shown or hidden.
    boolean visibilityChanged = isVisible!=this.isShowing();
    applyVisibility(isVisible);

    // Pause and resume apply only to the selected tab's session and only on an actual change, so
    // repeating the same call does not pause or resume twice. With no selected session nothing
    // happens.
    if(isVisible)
    {
      if(visibilityChanged)
      {
        //Resume the session which was paused
        RemoteSession currentSession = sessionTabs.getSelectedSession(sessionTabs.getSelectedKey());
        if(currentSession!=null)currentSession.resumeSession();
      }
    }
    else
    {
      if(visibilityChanged)
      {
        //Pause the current session
        RemoteSession currentSession = sessionTabs.getSelectedSession(sessionTabs.getSelectedKey());
        if(currentSession!=null)currentSession.pauseSession();
      }
    }
  }

  //Used to add up the total number of incoming bytes
  public void addIncomingBytes(long bytes)
  {
    //First accumulate
    trafficTotals[0]=trafficTotals[0]+((bytes>0)?bytes:0);

    //Now set the label
    trafficChart.getTab(0).getColumn(INCOMING_KEY).setText(String.valueOf(trafficTotals[0]));
  }

  //Used to add up the total number of outgoing bytes
  public void addOutgoingBytes(long bytes)
  {
    //First accumulate
    trafficTotals[1]=trafficTotals[1]+((bytes>0)?bytes:0);

    //Now set the label
    trafficChart.getTab(0).getColumn(OUTGOING_KEY).setText(String.valueOf(trafficTotals[1]));
  }
}
