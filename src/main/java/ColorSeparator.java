import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;

/**
 * A bar of one colour, as high as given.
 */
public class ColorSeparator extends Canvas
{
	private int thickness;

	ColorSeparator(Color color, int thickness)
	{
		this.thickness = thickness;
		setBackground(color);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(1, thickness);
	}
}
