import java.io.Serializable;

/**
 * The chat rooms offered, saved as the resource rooms.crm: for each room its name, its key and
 * whether it is full.
 */
public class RoomsData implements Serializable
{
	private static final long serialVersionUID = 7200411380912734501L;

	private String[] names;
	private String[] keys;
	private boolean[] full;

	RoomsData(String[] names, String[] keys, boolean[] full)
	{
		this.names = names;
		this.keys = keys;
		this.full = full;
	}

	public int getCount()
	{
		return names.length;
	}

	public String getName(int index)
	{
		return names[index];
	}

	public String getKey(int index)
	{
		return keys[index];
	}

	public boolean isFull(int index)
	{
		return full[index];
	}
}
