import java.awt.Button;
import java.awt.Color;

/**
 * A push button that keeps the colour of its frame.
 */
public class ActionButton extends Button
{
	private Color borderColor = Color.black;

	ActionButton(String label)
	{
		super(label);
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
}
