import java.awt.Color;
import java.awt.Insets;

/**
 * The panel of counters, laid in columns with a margin around them.
 */
public class CounterPanel extends BufferedPanel
{
	private int margin;

	CounterPanel(int margin)
	{
		this.margin = margin;
	}

	/** The counters stand in a number of columns side by side. */
	public void setColumns(int columns)
	{
		setLayout(new java.awt.GridLayout(0, columns));
	}

	public void setCounterBackground(Color color)
	{
		setBackground(color);
	}

	public Insets getInsets()
	{
		return new Insets(margin, margin + 5, margin, margin + 5);
	}
}
