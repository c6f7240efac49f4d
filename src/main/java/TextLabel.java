import java.awt.Label;

/**
 * A one line label.
 */
public class TextLabel extends Label
{
	TextLabel(String text)
	{
		super(text);
	}
}
