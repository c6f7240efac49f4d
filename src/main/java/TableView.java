import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * A scrolling view of rows of components, laid in a number of columns. The chat panes and the
 * lists of rooms and background sessions show their content in it.
 */
public class TableView extends BasePanel
{
	private ScrollPane scroller = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	private Panel rows = new Panel(new RowLayout())
	{
		public Dimension getPreferredSize()
		{
			int width = Math.max(scroller.getWidth() - scroller.getVScrollbarWidth() - 4, 50);
			return new Dimension(width, ((RowLayout) getLayout()).heightFor(this, width));
		}
	};
	private int columns = 1;
	private int spacing = 0;
	private Color highlightColor = Color.lightGray;

	TableView()
	{
		super(0);
		setLayout(new BorderLayout());
		scroller.add(rows);
		add(scroller, BorderLayout.CENTER);
	}

	/** Reads BGCOLOR, BORDER_COLOR and HIGHLIGHT_COLOR (when HIGHLIGHT_ENABLED) of the table. */
	public void setStyle(Hashtable style)
	{
		if(style.get("BGCOLOR") instanceof Color)
			setBackgroundColor((Color) style.get("BGCOLOR"));
		if(style.get("BORDER_COLOR") instanceof Color)
			setBorderColor((Color) style.get("BORDER_COLOR"));
		if(style.get("HIGHLIGHT_COLOR") instanceof Color && !Boolean.FALSE.equals(style.get("HIGHLIGHT_ENABLED")))
			highlightColor = (Color) style.get("HIGHLIGHT_COLOR");
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public void setColumns(int columns)
	{
		this.columns = Math.max(1, columns);
	}

	/** The colour of a selected row. */
	public void setThemeColor(Color color)
	{
		highlightColor = color;
	}

	Color getHighlightColor()
	{
		return highlightColor;
	}

	public void setBackgroundColor(Color color)
	{
		super.setBackgroundColor(color);
		rows.setBackground(color);
	}

	/** The pixels moved by one step of the scroll bar, 4 for each unit of style. */
	public void setScrollStyle(int style)
	{
		scroller.getVAdjustable().setUnitIncrement(4 * style);
	}

	void addRow(Component row)
	{
		rows.add(row);
		refresh();
	}

	void addRow(Component row, int index)
	{
		rows.add(row, index);
		refresh();
	}

	void removeRow(Component row)
	{
		rows.remove(row);
		refresh();
	}

	int indexOfRow(Component row)
	{
		return Arrays.asList(rows.getComponents()).indexOf(row);
	}

	private void refresh()
	{
		rows.invalidate();
		scroller.validate();
		rows.repaint();
	}

	/** Lays rows of cells as wide as the view, each row as high as its highest cell. */
	private class RowLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
		}

		int heightFor(Container parent, int width)
		{
			return place(parent, width, false);
		}

		private int place(Container parent, int width, boolean apply)
		{
			Component[] cells = parent.getComponents();
			int cellWidth = (width - (columns - 1) * spacing) / columns;
			int y = 0;
			for(int start = 0; start < cells.length; start += columns)
			{
				int rowHeight = 0;
				for(int i = start; i < Math.min(start + columns, cells.length); i++)
				{
					cells[i].setSize(cellWidth, cells[i].getHeight());
					rowHeight = Math.max(rowHeight, cells[i].getPreferredSize().height);
				}
				if(apply)
					for(int i = start; i < Math.min(start + columns, cells.length); i++)
						cells[i].setBounds((i - start) * (cellWidth + spacing), y, cellWidth, rowHeight);
				y += rowHeight + spacing;
			}
			return y;
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return parent.getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent)
		{
			place(parent, parent.getWidth(), true);
		}
	}
}
