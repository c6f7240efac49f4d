import java.util.Observable;
import java.util.Observer;

/**
 * Takes the complete frames from the frame data queue and hands each to its FrameListener.
 */
public class FrameConsumer extends QueueConsumer implements Observer
{
	FrameConsumer(DataQueue queue)
	{
		super(queue);
		queue.addObserver(this);
	}

	/** The queue got an item: wake the consumer. */
	public synchronized void update(Observable queue, Object item)
	{
		notify();
	}

	public void process()
	{
		Object item;
		while((item = queue.dequeue()) != null)
			consume(item);
	}

	public void consume(Object queueObject)
	{
		FrameDataEvent event = (FrameDataEvent) queueObject;
		event.getListener().frameReceived(event);
	}

	public void enqueue(Object object)
	{
		queue.enqueue(object);
	}

	public void onInterrupted()
	{
		FileLogger.log("2", "Warning !!! Frame consumer interrupted");
	}

	public void onExit()
	{
		queue.deleteObserver(this);
	}
}
