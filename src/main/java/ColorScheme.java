import java.awt.Color;
import java.awt.Font;

/**
 * The font and text colour of labels.
 */
public class ColorScheme
{
	private Font font;
	private Color textColor;

	ColorScheme(Font font, Color textColor)
	{
		this.font = font;
		this.textColor = textColor;
	}

	public Font getFont()
	{
		return font;
	}

	public Color getTextColor()
	{
		return textColor;
	}
}
