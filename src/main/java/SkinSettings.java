/*
 * Serializable pair of theme colours; Theme.applySkin uses them only when the skin and both
 * colours are non-null.
 */
import java.awt.Color;
import java.io.Serializable;

/**
 * The theme colours saved in ../service/app.skin.
 */
public class SkinSettings implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Color color;
	private Color altColor;

	SkinSettings(Color color, Color altColor)
	{
		this.color = color;
		this.altColor = altColor;
	}

	public Color getColor()
	{
		return color;
	}

	public Color getAltColor()
	{
		return altColor;
	}
}
