import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the components at their own sizes in rows, left to right, starting a new row where the
 * column width ends.
 */
public class SizeLayout implements LayoutManager
{
	private int hgap;
	private int vgap;
	private Container target;

	SizeLayout(int hgap, int vgap)
	{
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/** The width that the rows may take: the container's, inside its insets. */
	protected int getColumnWidth()
	{
		Insets insets = target.getInsets();
		return target.getWidth() - insets.left - insets.right;
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	private Dimension place(Container parent, boolean apply)
	{
		target = parent;
		Insets insets = parent.getInsets();
		int columnWidth = getColumnWidth();
		int x = 0, y = 0, rowHeight = 0, width = 0;
		for(Component c : parent.getComponents())
		{
			Dimension d = c.getSize();
			if(x > 0 && x + d.width > columnWidth)
			{
				x = 0;
				y += rowHeight + vgap;
				rowHeight = 0;
			}
			if(apply)
				c.setLocation(insets.left + x, insets.top + y);
			x += d.width + hgap;
			width = Math.max(width, x - hgap);
			rowHeight = Math.max(rowHeight, d.height);
		}
		return new Dimension(width + insets.left + insets.right, y + rowHeight + insets.top + insets.bottom);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return place(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return place(parent, false);
	}

	public void layoutContainer(Container parent)
	{
		place(parent, true);
	}
}
