import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Tool items in a grid of columns, each of the same height; a separator line follows the items
 * it is added after.
 */
public class MenuPanel extends Panel
{
	private Color borderColor = Color.gray;
	private int itemHeight = 40;
	private Vector separated = new Vector();

	/**
	 * A press, release or click on the label of an item is one on the item (a lightweight part,
	 * such as its icon, passes them on by itself).
	 */
	private MouseAdapter forwarder = new MouseAdapter()
	{
		public void mousePressed(MouseEvent e)
		{
			forward(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			forward(e);
		}

		public void mouseClicked(MouseEvent e)
		{
			forward(e);
		}
	};

	/** @param vertical items fill the columns top to bottom, else the rows left to right */
	MenuPanel(boolean vertical)
	{
		setLayout(vertical ? new GridLayout(0, 1) : new GridLayout(1, 0));
	}

	public void setColumns(int columns)
	{
		setLayout(new GridLayout(0, columns));
	}

	public void setItemHeight(int itemHeight)
	{
		this.itemHeight = itemHeight;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	protected void addImpl(Component item, Object constraints, int index)
	{
		super.addImpl(item, constraints, index);
		if(item instanceof Container)
			for(Component part : ((Container) item).getComponents())
				if(part instanceof Label)
					part.addMouseListener(forwarder);
	}

	private static void forward(MouseEvent e)
	{
		Component part = e.getComponent();
		part.getParent().dispatchEvent(new MouseEvent(part.getParent(), e.getID(), e.getWhen(), e.getModifiersEx(),
			part.getX() + e.getX(), part.getY() + e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
	}

	public void addSeparator()
	{
		if(getComponentCount() > 0)
			separated.add(getComponent(getComponentCount() - 1));
	}

	public java.awt.Dimension getPreferredSize()
	{
		java.awt.Dimension size = super.getPreferredSize();
		GridLayout grid = (GridLayout) getLayout();
		int columns = Math.max(grid.getColumns(), 1);
		size.height = Math.max(size.height, ((getComponentCount() + columns - 1) / columns) * itemHeight);
		return size;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		g.setColor(borderColor);
		for(int i = 0; i < separated.size(); i++)
		{
			Component item = (Component) separated.get(i);
			g.drawLine(item.getX() + item.getWidth() - 1, item.getY(), item.getX() + item.getWidth() - 1, item.getY() + item.getHeight());
			g.drawLine(item.getX(), item.getY() + item.getHeight() - 1, item.getX() + item.getWidth(), item.getY() + item.getHeight() - 1);
		}
	}
}
