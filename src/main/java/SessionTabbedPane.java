/*
 * Shows remote sharing sessions as tabs: each header sits in a bar and its RemoteSession in a
 * CardLayout card under a key SESSION-n. The headers, sessions and keys vectors hold each tab at
 * the same index, and addTab and remove change all three together. select is the only place where
 * the shown card changes: it pauses the session being left, marks the chosen header and resumes
 * the new session.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Session tabs: a bar of headers (NewSessionWindow) over the session of the selected header.
 * Selecting a tab pauses the session that was shown and resumes the one shown now.
 */
public class SessionTabbedPane extends Panel
{
	private LayoutPanel headerBar = new LayoutPanel(2);
	private CardLayout cards = new CardLayout();
	private Panel cardPanel = new Panel(cards);
	private Vector headers = new Vector();
	private Vector sessions = new Vector();
	private Vector keys = new Vector();
	/**
	 * Only grows, so a key is never reused: after SESSION-0 and SESSION-1, removing the first tab
	 * still gives SESSION-2 next.
	 */
	private int nextKey = 0;
	private String selectedKey = null;

	private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	private Font tabFont = defaultFont;
	private Color selectedColor = Color.blue;
	private Color highlightColor = Color.blue;
	private int tabHeight = 30;
	private int maxTabs = 10;
	private int closableWidth = 0;
	private boolean closableEnabled = false;

	SessionTabbedPane()
	{
		super(new BorderLayout());
		add(headerBar, BorderLayout.NORTH);
		add(cardPanel, BorderLayout.CENTER);
	}

	/** Adds the session under its header and shows it; past the most tabs nothing is added. */
	public synchronized void addTab(final NewSessionWindow header, RemoteSession session)
	{
		// At the limit the header and session are dropped, and the caller gets no sign of it.
		if(headers.size() >= maxTabs)
			return;
		String key = "SESSION-" + (nextKey++);
		header.setFont(tabFont);
		header.setSize(header.getPreferredSize().width, tabHeight);
		header.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// The index is looked up at click time, because removing earlier tabs shifts it.
				select(headers.indexOf(header));
			}

			public void mouseEntered(MouseEvent e)
			{
				header.setForeground(highlightColor);
				header.repaint();
			}

			public void mouseExited(MouseEvent e)
			{
				header.setForeground(Color.black);
				header.repaint();
			}
		});
		headers.add(header);
		sessions.add(session);
		keys.add(key);
		headerBar.add(header);
		cardPanel.add(session, key);
		select(headers.size() - 1);
		validate();
	}

	synchronized void select(int index)
	{
		if(index < 0 || index >= headers.size())
			return;
		// Read before selectedKey changes, so this is the session being left.
		RemoteSession shown = getSelectedSession(selectedKey);
		// Choosing the tab already shown neither pauses nor resumes it.
		if(shown != null && shown != sessions.get(index))
			shown.pauseSession();
		for(int i = 0; i < headers.size(); i++)
			((NewSessionWindow) headers.get(i)).setSelected(i == index);
		((NewSessionWindow) headers.get(index)).setForeground(selectedColor);
		selectedKey = (String) keys.get(index);
		cards.show(cardPanel, selectedKey);
		if(shown != sessions.get(index))
			((RemoteSession) sessions.get(index)).resumeSession();
	}

	/** Takes the tab at the index away; the first tab left is then selected. */
	public synchronized void remove(int index)
	{
		if(index < 0 || index >= headers.size())
			return;
		headerBar.remove((NewSessionWindow) headers.remove(index));
		cardPanel.remove((RemoteSession) sessions.remove(index));
		String key = (String) keys.remove(index);
		// Only removing the shown tab moves the selection. selectedKey is cleared first, so select
		// finds no shown session to pause. With no tabs left, select(0) returns at once and the
		// key stays null.
		if(key.equals(selectedKey))
		{
			selectedKey = null;
			select(0);
		}
		headerBar.validate();
	}

	public int getCount()
	{
		return headers.size();
	}

	public Object getSessionAt(int index)
	{
		return sessions.get(index);
	}

	public String getSelectedKey()
	{
		return selectedKey;
	}

	/** @return the session shown under the key, or null */
	public synchronized RemoteSession getSelectedSession(String key)
	{
		// A null or unknown key gives null rather than an exception.
		int index = (key == null) ? -1 : keys.indexOf(key);
		return (index == -1) ? null : (RemoteSession) sessions.get(index);
	}

	public LayoutPanel getTabPanel()
	{
		return headerBar;
	}

	public Font getDefaultFont()
	{
		return defaultFont;
	}

	public void setDefaultFont(Font font)
	{
		defaultFont = font;
	}

	public void setTabFont(Font font)
	{
		tabFont = font;
	}

	public void setTabColor(Color color)
	{
		headerBar.setTabColor(color);
	}

	public void setSelectedColor(Color color)
	{
		selectedColor = color;
	}

	public void setHighlightColor(Color color)
	{
		highlightColor = color;
	}

	public void setTabHeight(int height)
	{
		tabHeight = height;
	}

	/**
	 * Checked only when adding, so lowering the limit keeps the tabs already open.
	 */
	public void setMaxTabs(int count)
	{
		maxTabs = count;
	}

	/** The width of the close box of each header. */
	public void setClosable(int width)
	{
		closableWidth = width;
	}

	public void setClosableEnabled(boolean enabled)
	{
		closableEnabled = enabled;
	}
}
