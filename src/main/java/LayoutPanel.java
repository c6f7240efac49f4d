/*
 * Horizontal bar whose children are spaced by its layout. Every added child gets the drag
 * listener, so when dragging is enabled a mouse release over a sibling moves the child to that
 * sibling's index. Each resize is compared with the last seen size, and onResize learns which
 * dimension changed. The insets equal the padding on all sides, and a fixed width replaces only
 * the preferred width.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * A bar that lays its tabs side by side with a gap between them, inside a padding. With drag
 * enabled a tab dropped on another takes its place.
 */
public class LayoutPanel extends Panel
{
	private int padding;
	private int fixedWidth = -1;
	private boolean dragEnabled = false;
	private Dimension lastSize = new Dimension(0, 0);

	private MouseAdapter dragger = new MouseAdapter()
	{
		public void mouseReleased(MouseEvent e)
		{
			Component tab = e.getComponent();
			// The release point is in the tab's own coordinates. Adding the tab's position
			// converts it to the bar's: a release at (5,3) on a tab at (100,0) probes (105,3).
			Component target = getComponentAt(tab.getX() + e.getX(), tab.getY() + e.getY());
			if(dragEnabled && target != null && target != tab && target != LayoutPanel.this)
			{
				// The index is taken before the removal. A tab moved rightward therefore lands
				// after its target, and one moved leftward lands before it. For example, tab 0
				// dropped on tab 2 ends at index 2, after the target, which has shifted to 1.
				int index = Arrays.asList(getComponents()).indexOf(target);
				remove(tab);
				add(tab, index);
				validate();
			}
		}
	};

	LayoutPanel(int padding)
	{
		this.padding = padding;
		setLayout(new SpacedLayout(SpacedLayout.HORIZONTAL));
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				boolean widthChanged = getWidth() != lastSize.width;
				boolean heightChanged = getHeight() != lastSize.height;
				lastSize = getSize();
				onResize(widthChanged, heightChanged);
			}
		});
	}

	/** Called when the bar's size changes. */
	protected void onResize(boolean widthChanged, boolean heightChanged)
	{
	}

	protected void addImpl(Component comp, Object constraints, int index)
	{
		super.addImpl(comp, constraints, index);
		comp.addMouseListener(dragger);
	}

	public void setTabGap(int gap)
	{
		// Replaces the whole layout, so the gap lasts until something else sets the layout.
		setLayout(new SpacedLayout(SpacedLayout.HORIZONTAL, gap, 0));
	}

	public void setTabColor(Color color)
	{
		setBackground(color);
	}

	public void setWidth(int width)
	{
		fixedWidth = width;
	}

	public void setDragEnabled(boolean dragEnabled)
	{
		this.dragEnabled = dragEnabled;
	}

	/** @return the size inside the padding */
	public Dimension getContentSize()
	{
		return new Dimension(Math.max(getWidth() - 2 * padding, 0), Math.max(getHeight() - 2 * padding, 0));
	}

	public Insets getInsets()
	{
		return new Insets(padding, padding, padding, padding);
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if(fixedWidth >= 0)
			size.width = fixedWidth;
		return size;
	}
}
