import java.util.Observable;
import java.util.Vector;

/**
 * A first in, first out queue that tells its observers of each item added. A queue with a
 * maximum size drops its oldest item to make room.
 */
public class DataQueue extends Observable
{
	private int maxSize;
	private String name;
	private Vector items;
	private boolean active = false;

	/**
	 * @param maxSize         the most items kept, -1 for no limit
	 * @param name            the queue's name in the log
	 * @param initialCapacity the room made at first
	 */
	DataQueue(int maxSize, String name, int initialCapacity)
	{
		this.maxSize = maxSize;
		this.name = name;
		items = new Vector(initialCapacity);
	}

	public void enqueue(Object item)
	{
		synchronized(items)
		{
			if(maxSize > 0 && items.size() >= maxSize)
			{
				items.remove(0);
				FileLogger.log("2", "Warning !!! " + name + " is full, its oldest item is dropped");
			}
			items.add(item);
			active = true;
		}
		setChanged();
		notifyObservers();
	}

	/** @return the oldest item, or null when the queue is empty */
	public Object dequeue()
	{
		synchronized(items)
		{
			return items.isEmpty() ? null : items.remove(0);
		}
	}

	public int size()
	{
		return items.size();
	}

	/** A queue made inactive drops what it holds. */
	public void setActive(boolean active)
	{
		synchronized(items)
		{
			this.active = active;
			if(!active)
				items.clear();
		}
	}

	public boolean isActive()
	{
		return active;
	}
}
