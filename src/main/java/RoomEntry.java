import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * One entry of a BackgroundSessionManager: a room, or a session running in the background, with
 * its caption and icon. The flags are {selectable, bold caption, full}.
 */
public class RoomEntry extends Panel
{
	private String key;
	private Component caption;
	private BackgroundSessionManager manager;
	private boolean[] flags;
	private RoomEntry subEntry;

	RoomEntry(String key, Object caption, BackgroundSessionManager manager, boolean[] flags)
	{
		super(new BorderLayout());
		this.key = key;
		this.caption = (caption instanceof Component) ? (Component) caption : new TextLabel(String.valueOf(caption));
		this.manager = manager;
		this.flags = flags;
		if(flags[1])
			this.caption.setFont(new Font("Dialog", Font.BOLD, 12));
		add(this.caption, BorderLayout.CENTER);
		if(flags[0])
		{
			MouseAdapter selector = new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					RoomEntry.this.manager.select(RoomEntry.this);
				}
			};
			addMouseListener(selector);
			this.caption.addMouseListener(selector);
		}
	}

	public String getKey()
	{
		return key;
	}

	public boolean isFull()
	{
		return flags[2];
	}

	public void setIcon(Image icon)
	{
		add(MessageDialog.createIcon(icon), BorderLayout.WEST);
	}

	public void setSubEntry(RoomEntry subEntry)
	{
		this.subEntry = subEntry;
	}

	public RoomEntry getSubEntry()
	{
		return subEntry;
	}

	/** The room's name: the caption's text. */
	public String toString()
	{
		return (caption instanceof Label) ? ((Label) caption).getText() : key;
	}
}
