/*
 * A horizontal row of TrafficLabel columns, looked up by their component names. It tracks whether
 * the row is selected and which column index is selected, and TrafficLabel reads both when it
 * paints. One shared mouse listener on each column asks the host TabPanel to select the row on a
 * click. detachListeners and restoreListener switch that listener off and on for all columns,
 * including columns added while it was off.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

/**
 * A row of a TabPanel: its columns are TrafficLabels, side by side. A click on a column selects
 * the row.
 */
public class Tab extends BufferedPanel
{
	private TabPanel host;
	private String name;
	private boolean selected = false;
	private int selectedColumn = -1;

	/**
	 * A single instance, so it can be removed from every column by reference.
	 */
	private MouseListener selectListener = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
			if(host != null)
				host.selectTab(Tab.this);
		}
	};
	private boolean listening = true;

	Tab(TabPanel host, String name) throws AppException
	{
		super(new SpacedLayout(SpacedLayout.HORIZONTAL));
		// A null name is rejected because hasName and isSameAs call equals on it.
		if(name == null)
			throw new AppException("A tab needs a name");
		this.host = host;
		this.name = name;
	}

	/** Sets the tab up empty and unselected. */
	public void initialize()
	{
		setBackground(Color.white);
		clearState();
	}

	/** Readies the tab for its panel: sized to its columns, nothing selected. */
	public void prepare()
	{
		setSize(getPreferredSize());
		clearState();
	}

	public void attachListeners(TrafficLabel column)
	{
		attachListenersAt(column, -1);
	}

	public void attachListenersAt(TrafficLabel column, int place)
	{
		// While detached, new columns get no listener; restoreListener adds it to them later.
		if(listening)
			column.addMouseListener(selectListener);
		add(column, place);
	}

	public void detachListeners()
	{
		listening = false;
		for(Component column : getComponents())
			column.removeMouseListener(selectListener);
	}

	public void restoreListener()
	{
		if(!listening)
		{
			listening = true;
			for(Component column : getComponents())
				column.addMouseListener(selectListener);
		}
	}

	public void clearState()
	{
		selected = false;
		selectedColumn = -1;
	}

	/** Called when a column gets selected. */
	public void onColumnSelected(int columnIndex)
	{
		repaint();
	}

	public boolean hasSameColumns(Tab other)
	{
		// Requires the same count, and every column name of this tab must be found in the other;
		// the order of the columns is not compared.
		if(other.getColumnCount() != getColumnCount())
			return false;
		for(int i = 0; i < getColumnCount(); i++)
			if(other.getColumn(getColumn(i).getName()) == null)
				return false;
		return true;
	}

	public int getColumnCount()
	{
		return getComponentCount();
	}

	public int columnCount()
	{
		return getColumnCount();
	}

	public TrafficLabel getColumn(int index)
	{
		return (index >= 0 && index < getComponentCount()) ? (TrafficLabel) getComponent(index) : null;
	}

	public TrafficLabel getColumn(String key)
	{
		for(Component column : getComponents())
			if(key.equals(column.getName()))
				return (TrafficLabel) column;
		return null;
	}

	public Object[] getColumns()
	{
		return getComponents();
	}

	public TabPanel getPanel()
	{
		return host;
	}

	public boolean hasName(String name)
	{
		return this.name.equals(name);
	}

	public boolean isSameAs(Tab other)
	{
		return other != null && other.hasName(name);
	}

	public int indexOf(TrafficLabel column)
	{
		return Arrays.asList(getComponents()).indexOf(column);
	}

	/** Swaps the columns at the two places; a place out of range changes nothing. */
	public void move(int from, int to)
	{
		TrafficLabel first = getColumn(from);
		TrafficLabel second = getColumn(to);
		if(first != null && second != null && from != to)
		{
			// Example: with columns A,B,C,D, move(1,3) removes D and then B, leaving A,C; D goes
			// in at 1 and B at 3, giving A,D,C,B. Removing the higher place first keeps the lower
			// index valid.
			int low = Math.min(from, to), high = Math.max(from, to);
			Component lowColumn = getComponent(low), highColumn = getComponent(high);
			remove(highColumn);
			remove(lowColumn);
			add(highColumn, low);
			add(lowColumn, high);
			validate();
			repaint();
		}
	}

	/**
	 * Unlike deselect, this keeps the selected column.
	 */
	public void select()
	{
		selected = true;
		repaint();
	}

	public void deselect()
	{
		selected = false;
		selectedColumn = -1;
		repaint();
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void selectColumn(int index)
	{
		// TrafficLabel uses this index when painting to darken the chosen column.
		selectedColumn = index;
		onColumnSelected(index);
	}

	public void selectLabel(TrafficLabel column)
	{
		// A column that is not in this tab gives -1, which clears the column selection.
		selectColumn(indexOf(column));
	}

	public int selectedIndex()
	{
		return selectedColumn;
	}
}
