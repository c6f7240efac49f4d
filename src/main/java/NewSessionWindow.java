import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * The header of a session tab, drawn as the title bar of a small window: the caption on the
 * panel colour inside a border.
 */
public class NewSessionWindow extends Panel
{
	private String caption;
	private boolean closable;
	private LayoutPanel bar;
	private Color panelColor = Color.lightGray;
	private Font captionFont = new Font("Dialog", Font.PLAIN, 12);
	private int borderWidth = 1;
	private int closeMode = 0;
	private boolean resizable = true;
	private boolean alwaysOnTop = false;
	private boolean selected = false;

	NewSessionWindow(String caption, boolean closable, LayoutPanel bar)
	{
		this.caption = caption;
		this.closable = closable;
		this.bar = bar;
	}

	public void setPanelColor(Color panelColor)
	{
		this.panelColor = panelColor;
		repaint();
	}

	public void setCaptionFont(Font captionFont)
	{
		this.captionFont = captionFont;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	/** 0 draws no close box; any other mode draws one when the window is closable. */
	public void setCloseMode(int closeMode)
	{
		this.closeMode = closeMode;
	}

	/** A window that isn't resizable keeps the width of its caption. */
	public void setResizable(boolean resizable)
	{
		this.resizable = resizable;
	}

	/** A window always on top is moved to the front of its bar. */
	public void setAlwaysOnTop(boolean alwaysOnTop)
	{
		this.alwaysOnTop = alwaysOnTop;
		if(alwaysOnTop && getParent() == bar && bar != null)
		{
			bar.remove(this);
			bar.add(this, 0);
		}
	}

	void setSelected(boolean selected)
	{
		this.selected = selected;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		FontMetrics metrics = getFontMetrics(captionFont);
		int width = metrics.stringWidth(caption) + 2 * borderWidth + 24;
		return new Dimension(resizable ? Math.max(width, 150) : width, metrics.getHeight() + 2 * borderWidth + 10);
	}

	public void paint(Graphics g)
	{
		g.setColor(selected ? panelColor.darker() : panelColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		for(int i = 0; i < borderWidth; i++)
			g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
		g.setFont(captionFont);
		FontMetrics metrics = g.getFontMetrics();
		int baseline = (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2;
		g.drawString(caption, borderWidth + 6, baseline);
		if(closable && closeMode != 0)
			g.drawString("x", getWidth() - borderWidth - 12, baseline);
	}
}
