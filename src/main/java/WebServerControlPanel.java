import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Date;

/**
 * Control window for PersonalWebServer. Each button maps to one server call in actionPerformed,
 * and results are written to the log area.
 */
public class WebServerControlPanel extends Frame implements ActionListener
{
    // UI component declarations
    //
    private BannerCanvas banner;
    private TextField documentRootField;
    private TextArea logArea;

    private ActionButton setRootButton;
    private ActionButton shutdownButton;
    private ActionButton restartButton;
    private ActionButton offlineButton;
    private ActionButton onlineButton;
    private ActionButton todayHitsButton;
    private ActionButton totalHitsButton;

    private final int WINDOW_WIDTH = 582;
    private final int WINDOW_HEIGHT = 400;

    /**
     * This is read once, when the panel is constructed, and is used only to centre the window.
     */
    private Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Class constructor
    //
    WebServerControlPanel()
    {
        // construct the GUI for the control panel
        //
        buildLayout();
        // Closing this window exits the whole application, not just this frame.
        addWindowListener(new WindowClosingAdapter(this));
    }

    // Method to process events
    //
    public void actionPerformed(ActionEvent event)
    {
        // All buttons share this listener and are told apart by identity.
        if (event.getSource() == setRootButton)
        {
        	String docRoot = documentRootField.getText().trim();
        	// Blank or whitespace-only input is rejected before anything is stored. The field is
        	// cleared and refocused so the user can type again.
        	if (docRoot.equals(""))
			{
        		documentRootField.setText("");
				documentRootField.requestFocus();
				MessageDialog.alert(); 
				return; 
			}
            // The root is applied to the server first and then stored. The log line reads it back
            // from the server, so it shows what the server kept.
            PersonalWebServer.setDocumentRoot(docRoot);
            Settings.put ( "PWS.DOC_ROOT", docRoot );
            documentRootField.setText("");
            documentRootField.requestFocus();
            appendLog("Document root set to : " + PersonalWebServer.getDocumentRoot());
        }
        else if (event.getSource() == offlineButton)
        {
            // The online and offline buttons change state only when it differs; otherwise they
            // just log.
            if (PersonalWebServer.isServiceOnline())
            {
                PersonalWebServer.setServiceOnline(false);
                appendLog("Service is now offline");
            }
            else
                appendLog("Service is already offline");
        }
        else if (event.getSource() == onlineButton)
        {
            if (!PersonalWebServer.isServiceOnline())
            {
                PersonalWebServer.setServiceOnline(true);
                appendLog("Service is now online");
            }
            else
                appendLog("Service is already online");
        }
        else if (event.getSource() == shutdownButton)
        {
            // Shutdown is guarded by isRunning. Restart below is called without a check and logs
            // nothing.
            if (PersonalWebServer.isRunning())
            {
            	PersonalWebServer.shutdown();
                appendLog("Server has been shutdown at : " + new Date());
            }
            else
                appendLog("Server has already been shutdown");
        }
        else if (event.getSource() == restartButton)
        	PersonalWebServer.restart();
        else if (event.getSource() == todayHitsButton)
            appendLog("Number of hits from the time you last started the personal webserver is " + PersonalWebServer.getTodaysHits());
        else if (event.getSource() == totalHitsButton)
            appendLog("Number of hits till date (since you logged in) is " + PersonalWebServer.getTotalHits());
    }

    // Method called by the window closing listener when the window is about to be exited
    //
    final void exitApplication()
    {
        // Called from WindowClosingAdapter when the frame is closing.
        Application.exit();
    }

    // Method to construct the GUI and initialise the UI components
    //
    private void buildLayout()
    {
        //Contruct the frame first.
        //Fix the size and location of the frame on the screen.
        this.setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        // The window is centred, then moved 20 pixels up. A 1024x768 screen gives (221, 164).
        this.setLocation((screenSize.width - WINDOW_WIDTH) / 2, (screenSize.height - WINDOW_HEIGHT) / 2 - 20);
        this.setLayout(new BorderLayout());

        this.setIconImage(IconLoader.getAppIcon());

        this.setTitle("Personal webserver control panel");

        // create the banner panel and the top and bottom panels
        //
        Panel bannerPanel = new Panel(new FlowLayout());
        BasePanel topPanel = new BasePanel(1);
        topPanel.setLayout(new BorderLayout());
        topPanel.setBorderWidth(8);
        topPanel.setBorderColor(Theme.getInstance().getColor());
        // Color(int) ignores the top byte, so this is opaque white.
        topPanel.setBackground(new Color(0x00FFFFFF));

        BasePanel bottomPanel = new BasePanel(1);
        bottomPanel.setLayout(new FlowLayout());
        bottomPanel.setBorderWidth(8);
        bottomPanel.setBorderColor(Theme.getInstance().getColor());

        // The banner is sized from the frame, so setSize must run before this line.
        banner = new BannerCanvas(this.getSize());

        // create the document root label and its button
        //
        Label documentRootLabel = new Label(" Document root :");
        documentRootLabel.setForeground(Color.black);

        setRootButton = new ActionButton("Set root");
        setRootButton.setBorderColor(new Color(0x00234567));
        setRootButton.setForeground(Color.black);
        setRootButton.setBackground(Color.yellow);
        setRootButton.addActionListener(this);

        documentRootField = new TextField(20);
        documentRootField.setBackground(Color.white);
        // Pressing Enter in the field triggers the Set root button.
        documentRootField.addKeyListener(new EnterKeyListener(setRootButton, this));

        // The area is 11 rows by 59 columns. It must exist before the appendLog calls below.
        logArea = new TextArea("", 11, 59);
        // The server state shown here is read once, while the layout is built.
        appendLog((PersonalWebServer.isRunning() ? "Personal webserver is running" : "Personal webserver is currently not running"));
        appendLog((PersonalWebServer.isServiceOnline() ? "Service is online" : "Service is currently offline"));
        appendLog("Your personal website folder is set to : '" + PersonalWebServer.getDocumentRoot() + "'");
        logArea.setBackground(Theme.getInstance().getColor());
        // The area is read-only both through setEditable and through a key listener.
        logArea.setEditable(false);
        logArea.addKeyListener(new ReadOnlyKeyListener(logArea));

        shutdownButton = new ActionButton("Shutdown");
        shutdownButton.setBorderColor(new Color(0x00234567));
        shutdownButton.setForeground(Color.black);
        shutdownButton.setBackground(new Color(0x00CDCDCD));
        shutdownButton.addActionListener(this);

        restartButton = new ActionButton("Restart");
        restartButton.setBorderColor(new Color(0x00234567));
        restartButton.setForeground(Color.black);
        restartButton.setBackground(Theme.getInstance().getColor());
        restartButton.addActionListener(this);

        offlineButton = new ActionButton("Make service unavailable");
        offlineButton.setBorderColor(new Color(0x00234567));
        offlineButton.setForeground(Color.black);
        offlineButton.setBackground(new Color(0x00CDCDCD));
        offlineButton.addActionListener(this);

        onlineButton = new ActionButton("Make service available");
        onlineButton.setBorderColor(new Color(0x00234567));
        onlineButton.setForeground(Color.black);
        onlineButton.setBackground(Theme.getInstance().getColor());
        onlineButton.addActionListener(this);

        todayHitsButton = new ActionButton("Todays hits");
        todayHitsButton.setBorderColor(new Color(0x00234567));
        todayHitsButton.setForeground(Color.black);
        todayHitsButton.setBackground(Theme.getInstance().getColor());
        todayHitsButton.addActionListener(this);

        totalHitsButton = new ActionButton("Total hits");
        totalHitsButton.setBorderColor(new Color(0x00234567));
        totalHitsButton.setForeground(Color.black);
        totalHitsButton.setBackground(Theme.getInstance().getColor());
        totalHitsButton.addActionListener(this);

        topPanel.add(documentRootLabel, BorderLayout.WEST);
        topPanel.add(documentRootField, BorderLayout.CENTER);
        topPanel.add(setRootButton, BorderLayout.EAST);

        bottomPanel.add(shutdownButton);
        bottomPanel.add(restartButton);
        bottomPanel.add(offlineButton);
        bottomPanel.add(onlineButton);
        bottomPanel.add(todayHitsButton);
        bottomPanel.add(totalHitsButton);

        BasePanel centerPanel = new BasePanel(1);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorderWidth(2);
        centerPanel.setBorderColor(Theme.getInstance().getColor());

        centerPanel.add(topPanel, BorderLayout.NORTH);
        centerPanel.add(logArea, BorderLayout.CENTER);
        centerPanel.add(bottomPanel, BorderLayout.SOUTH);

        bannerPanel.add(banner);
        this.add(bannerPanel, BorderLayout.NORTH);
        this.add(centerPanel, BorderLayout.CENTER);
    }

    // Method to append new text to the display text area
    //
    public void appendLog(String text)
    {
        // The separator is prepended, so the first entry starts on a blank line.
        logArea.append(System.getProperty("line.separator") + text);
    }
}
