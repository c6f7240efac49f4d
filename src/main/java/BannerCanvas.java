/*
 * Shows an advertisement banner 75 pixels tall, centered in the given width, and swaps in each new
 * image that ImageSource hands to its observers. A click passes the target URL from IconLoader to
 * Advertisement_Target_Accesser, and once removed from its container the canvas stops observing.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

public class BannerCanvas extends Canvas implements Observer
{
	private Image image = null;
	private Dimension bannerSize;
	
	private static final int BANNER_HEIGHT = 75;
	private static final String NOT_FOUND_TEXT = "Image not found";
	
	BannerCanvas(Dimension size)
	{
		bannerSize = size;
		setSize(bannerSize.width, BANNER_HEIGHT);
		// The first image comes from IconLoader; later ones arrive through update.
		image = IconLoader.loadBanner();
		repaint();
		
		ImageSource.getInstance().addObserver(this);
		
		// The hand cursor appears only when a target URL exists, though clicks are handled either
		// way.
		if(IconLoader.loadTargetUrl() != null)
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent me)
			{
				new Advertisement_Target_Accesser(IconLoader.loadTargetUrl());
			}
		});
	}

	public void paint(Graphics g)
	{	
		// A width of -1 means the image's size is not yet known, so the placeholder is drawn
		// instead.
		if(image != null && image.getWidth(null) != -1)
			g.drawImage(image, (bannerSize.width - image.getWidth(null)) / 2, (BANNER_HEIGHT - image.getHeight(null)) / 2, this);
		else
		{
			g.setColor(new Color(0xEDEDE1));
			// The placeholder strip leaves 11 pixels free on each side.
			g.fillRect(11, 0, bannerSize.width - 22, BANNER_HEIGHT);
			g.setColor(Color.red);
			// The text is centered horizontally and sits 4 pixels below the vertical middle.
			g.drawString(NOT_FOUND_TEXT, (bannerSize.width - g.getFontMetrics().stringWidth(NOT_FOUND_TEXT)) / 2, (getHeight() / 2) + 4);
		}
	}
	
	public void removeNotify()
	{
		ImageSource.getInstance().deleteObserver(this); //so that the banner stops updating
		super.removeNotify();
	}
	
	public void update(Observable o, Object arg)
	{
		// A canvas that is not displayable stops observing instead of repainting.
		if(isDisplayable())
		{
			image = (Image)arg;
			repaint(0, 0, getWidth(), getHeight());
		}
		else
			ImageSource.getInstance().deleteObserver(this);
	}
}
