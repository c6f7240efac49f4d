/*
 * Lays visible components one after another along one axis, with hgap between them in a row and
 * vgap in a column. Invisible components take no room and add no gap. The minimum size is the same
 * as the preferred size.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components in a row (orientation 0) at their preferred widths, or in a column
 * (orientation 1) at the container's width, with the gaps given between them.
 */
public class SpacedLayout implements LayoutManager
{
	static final int HORIZONTAL = 0;
	static final int VERTICAL = 1;

	private int orientation;
	private int hgap;
	private int vgap;

	SpacedLayout(int orientation)
	{
		this(orientation, 0, 0);
	}

	SpacedLayout(int orientation, int hgap, int vgap)
	{
		this.orientation = orientation;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = 0, height = 0, count = 0;
		for(Component c : parent.getComponents())
		{
			if(!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			if(orientation == HORIZONTAL)
			{
				// Gaps go only between components: widths 40, 60 and 20 with hgap 5 give
				// 40+5+60+5+20 = 130, plus the insets.
				width += d.width + (count > 0 ? hgap : 0);
				height = Math.max(height, d.height);
			}
			else
			{
				height += d.height + (count > 0 ? vgap : 0);
				width = Math.max(width, d.width);
			}
			count++;
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int x = insets.left, y = insets.top;
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		for(Component c : parent.getComponents())
		{
			if(!c.isVisible())
				continue;
			if(orientation == HORIZONTAL)
			{
				int w = c.getPreferredSize().width;
				// Every component in a row is stretched to the container's inner height.
				c.setBounds(x, y, w, height);
				x += w + hgap;
			}
			else
			{
				// The width is set before the preferred height is asked for, so a component that
				// wraps to its width reports the height for the width it will get.
				c.setSize(width, c.getHeight());
				int h = c.getPreferredSize().height;
				c.setBounds(x, y, width, h);
				y += h + vgap;
			}
		}
	}
}
