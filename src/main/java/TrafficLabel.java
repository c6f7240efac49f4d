/*
 * Paints a bordered cell of text whose preferred size is whatever size was last set, starting at
 * 100 by 20, so a layout keeps the width it was given. The background is darkened when the cell's
 * Tab is selected or when this cell is the Tab's selected column.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * One column of a Tab: a cell of text whose name is the column key. Its size is the one set; a
 * height of 0 keeps the height it has.
 */
public class TrafficLabel extends Component
{
	private Tab tab;
	private String text;
	private int alignment = Formatter.ALIGNMENT_TYPE_LEFT;
	private int borderWidth = 1;
	private Color backgroundColor = Color.white;
	private Color textColor = Color.black;
	private Color separatorColor = Color.gray;

	TrafficLabel(Tab tab, String key, String text)
	{
		this.tab = tab;
		this.text = text;
		setName(key);
		setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		setSize(100, 20);
	}

	public void setText(String text)
	{
		this.text = text;
		repaint();
	}

	public String getText()
	{
		return text;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setTextColor(Color textColor)
	{
		this.textColor = textColor;
	}

	public void setSeparatorColor(Color separatorColor)
	{
		this.separatorColor = separatorColor;
	}

	public void setSize(int width, int height)
	{
		// A height of 0 or less keeps the current height: setSize(80, 0) on a 100 by 20 cell gives
		// 80 by 20.
		super.setSize(width, height > 0 ? height : getHeight());
		invalidate();
	}

	public Dimension getPreferredSize()
	{
		return getSize();
	}

	public void paint(Graphics g)
	{
		boolean selected = tab.isSelected() || (tab.selectedIndex() != -1 && tab.getColumn(tab.selectedIndex()) == this);
		g.setColor(selected ? backgroundColor.darker() : backgroundColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(textColor);
		// Draws borderWidth nested rectangles in the text colour, each one pixel further in.
		for(int i = 0; i < borderWidth; i++)
			g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
		FontMetrics metrics = g.getFontMetrics();
		int width = metrics.stringWidth(text);
		// In a 100 pixel cell, text 40 pixels wide starts at 30 when centred, at 56 when right
		// aligned and at 4 otherwise.
		int x = (alignment == Formatter.ALIGNMENT_TYPE_CENTER) ? (getWidth() - width) / 2 : (alignment == Formatter.ALIGNMENT_TYPE_RIGHT) ? getWidth() - width - 4 : 4;
		// Centres the baseline vertically using ascent minus descent.
		g.drawString(text, x, (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
		g.setColor(separatorColor);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
	}
}
