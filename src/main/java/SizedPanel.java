/*
 * Panel placed inside its own LayoutPanel and laid out by a SizeLayout whose column width follows
 * that wrapper's content width, so resizing the wrapper reflows the children.
 */
import java.awt.Component;
import java.awt.Dimension;

public class SizedPanel extends BufferedPanel
{
	private LayoutPanel contentPane;
	
	private final int DEFAULT_WIDTH = 70;
	private final int DEFAULT_HEIGHT = 30;
	
	SizedPanel(int hgap, int vgap)
	{
		contentPane = new LayoutPanel(4)
		{
			protected void onResize(boolean widthChanged, boolean heightChanged)
			{
				// Layout is redone when the width, which the column width follows, or the height changes.
				if(widthChanged || heightChanged)
					validate();
			}
		};
		
		setLayout(new SizeLayout(hgap, vgap)
		{
			protected int getColumnWidth()
			{
				return contentPane.getContentSize().width;
			}
		});
		
		contentPane.add(this);
	}
	
	public Component add(Component component)
	{
		Dimension size = component.getSize();
		// Only a component whose width and height are both zero gets the 70 by 30 default; a
		// partly set size is kept.
		if(size.width == 0 && size.height == 0)
			component.setSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		
		super.add(component);
		return component;
	}
	
	public LayoutPanel getContent()
	{
		return contentPane;
	}
	
	public void refresh()
	{
		contentPane.validate();
	}
}
