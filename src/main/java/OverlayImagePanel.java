import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A panel whose content is overlaid with a gradient of a colour, from the side given by the
 * alignment: 0 the top, 1 the left, 2 the bottom.
 */
public class OverlayImagePanel extends BufferedPanel
{
	private int alignment;
	private Color overlayColor = Color.white;

	OverlayImagePanel(int alignment)
	{
		this.alignment = alignment;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
		setOverlay(null);
	}

	public void setOverlayColor(Color overlayColor)
	{
		this.overlayColor = overlayColor;
		setOverlay(null);
	}

	public void paint(Graphics graphics)
	{
		if((getOverlay() == null || getOverlay().getWidth(null) != getWidth() || getOverlay().getHeight(null) != getHeight()) && getWidth() > 0 && getHeight() > 0)
		{
			BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			Color clear = new Color(overlayColor.getRed(), overlayColor.getGreen(), overlayColor.getBlue(), 0);
			if(alignment == 1)
				g.setPaint(new GradientPaint(0, 0, overlayColor, getWidth(), 0, clear));
			else
				g.setPaint(new GradientPaint(0, alignment == 2 ? getHeight() : 0, overlayColor, 0, alignment == 2 ? 0 : getHeight(), clear));
			g.fillRect(0, 0, getWidth(), getHeight());
			g.dispose();
			setOverlay(image);
		}
		super.paint(graphics);
	}
}
