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

	/** The panel holds that many counter columns, one below the other, of equal height. */
	public void setColumns(int columns)
	{
		setLayout(new java.awt.GridLayout(columns, 1));
	}

	public void setCounterBackground(Color color)
	{
		setBackground(color);
	}

	public Insets getInsets()
	{
		return new Insets(margin, margin, margin, margin);
	}
}
