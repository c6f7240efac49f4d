import java.awt.Color;
import java.util.Vector;

/**
 * Keeps a list of entries, each with its sub entry beside it, shown in a TableView, and the
 * entry the user selected: the chat rooms offered, or the sessions that run in the background.
 */
public class BackgroundSessionManager
{
	private TableView view = new TableView();
	private Vector entries = new Vector();
	private RoomEntry selected;
	private boolean sorted;
	private boolean selectFirst;

	/** Lists the rooms; none when rooms is null. */
	BackgroundSessionManager(RoomsData rooms)
	{
		this(true, false);
		for(int i = 0; rooms != null && i < rooms.getCount(); i++)
			addEntry(new RoomEntry(rooms.getKey(i), rooms.getName(i), this, new boolean[]{true, false, rooms.isFull(i)}));
	}

	/**
	 * @param sorted       entries are kept in the order of their names, else in the order added
	 * @param selectFirst  the first entry added is selected
	 */
	BackgroundSessionManager(boolean sorted, boolean selectFirst)
	{
		this.sorted = sorted;
		this.selectFirst = selectFirst;
	}

	public TableView getView()
	{
		return view;
	}

	public synchronized void addEntry(RoomEntry entry)
	{
		int index = entries.size();
		while(sorted && index > 0 && entries.get(index - 1).toString().compareToIgnoreCase(entry.toString()) > 0)
			index--;
		int row = (index < entries.size()) ? view.indexOfRow((RoomEntry) entries.get(index)) : -1;
		entries.add(index, entry);
		if(row == -1)
			view.addRow(entry);
		else
			view.addRow(entry, row);
		if(entry.getSubEntry() != null)
			view.addRow(entry.getSubEntry(), view.indexOfRow(entry) + 1);
		if(selectFirst && selected == null)
			select(entry);
	}

	public synchronized void removeEntry(RoomEntry entry)
	{
		entries.remove(entry);
		view.removeRow(entry);
		if(entry.getSubEntry() != null)
			view.removeRow(entry.getSubEntry());
		if(entry == selected)
			selected = null;
	}

	/** @return the entry with the key, or null */
	public synchronized RoomEntry findEntry(String key)
	{
		for(int i = 0; i < entries.size(); i++)
			if(((RoomEntry) entries.get(i)).getKey().equals(key))
				return (RoomEntry) entries.get(i);
		return null;
	}

	public String getRoomKey(RoomEntry entry)
	{
		return entry.getKey();
	}

	public RoomEntry getSelectedRoom()
	{
		return selected;
	}

	/** Marks the entry as the selected one in the view. */
	void select(RoomEntry entry)
	{
		if(selected != null)
			selected.setBackground(view.getBackground());
		selected = entry;
		Color color = view.getHighlightColor();
		entry.setBackground(color);
		entry.repaint();
	}
}
