import java.awt.Button;
import java.awt.Color;
import java.awt.Font;

/**
 * A push button that keeps the colour of its frame.
 */
public class ActionButton extends Button
{
	private Color borderColor = Color.black;

	ActionButton(String label)
	{
		super(label);
		// Small enough that the six buttons of the web server panel fit in one row
		setFont(new Font("Dialog", Font.PLAIN, 10));
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
}
