import java.awt.Dimension;
import java.awt.Label;

/**
 * A one line status bar as wide as a number of columns of text.
 */
public class StatusBar extends Label
{
	private int columns = 0;

	StatusBar(String text)
	{
		super(text);
	}

	public void setColumns(int columns)
	{
		this.columns = columns;
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if(columns > 0 && getFont() != null)
			size.width = Math.max(size.width, columns * getFontMetrics(getFont()).charWidth('m'));
		return size;
	}

	public void showMessage(String message)
	{
		setText(message);
	}
}
