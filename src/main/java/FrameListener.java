/**
 * Receives each complete frame that the frame consumer takes from the frame data queue.
 */
public interface FrameListener
{
	public void frameReceived(FrameDataEvent event);
}
