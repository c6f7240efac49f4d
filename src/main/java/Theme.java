import java.awt.Color;

/**
 * The colours of the program's windows. The skin saved by the user replaces the default theme.
 */
public class Theme
{
	private static Theme instance = new Theme(new Color(0xB5CFE6), new Color(0xEDEDE1));

	private Color color;
	private Color altColor;

	private Theme(Color color, Color altColor)
	{
		this.color = color;
		this.altColor = altColor;
	}

	public static Theme getInstance()
	{
		return instance;
	}

	public Color getColor()
	{
		return color;
	}

	public Color getAltColor()
	{
		return altColor;
	}

	/** A null skin keeps the default theme. */
	public static void applySkin(SkinSettings skin)
	{
		if(skin != null && skin.getColor() != null && skin.getAltColor() != null)
			instance = new Theme(skin.getColor(), skin.getAltColor());
	}

	/**
	 * Takes the connection settings; with connectNow the program logs in and starts.
	 */
	public static void applyConnectionSettings(ConnectionSettings settings, boolean connectNow)
	{
		if(connectNow)
			Application.start(settings);
	}
}
