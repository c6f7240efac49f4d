/*
 * Paints a border of borderWidth nested one-pixel rectangles in borderColor and reports insets of
 * borderWidth plus gap, so layout keeps children clear of the border and the gap.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel framed by a border of a given width and colour, with a gap inside the border.
 */
public class BasePanel extends Panel
{
	private int borderWidth;
	private int gap = 0;
	private Color borderColor = Color.gray;

	BasePanel(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public void setGap(int gap)
	{
		this.gap = gap;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	public void setBackgroundColor(Color color)
	{
		setBackground(color);
	}

	public Insets getInsets()
	{
		// With borderWidth 2 and gap 3, each child sits 5 pixels in from every edge.
		int inset = borderWidth + gap;
		return new Insets(inset, inset, inset, inset);
	}

	public void paint(Graphics g)
	{
		g.setColor(borderColor);
		for(int i = 0; i < borderWidth; i++)
			g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
		super.paint(g);
	}
}
