/**
 * A complete frame of a session, on its way to the session that shows it.
 */
public class FrameDataEvent
{
	private long sessionId;
	private int eventId;
	private byte[] frame;
	private boolean last;
	private FrameListener listener;

	FrameDataEvent(long sessionId, int eventId, byte[] frame, boolean last, FrameListener listener)
	{
		this.sessionId = sessionId;
		this.eventId = eventId;
		this.frame = frame;
		this.last = last;
		this.listener = listener;
	}

	public long getSessionId()
	{
		return sessionId;
	}

	public int getEventId()
	{
		return eventId;
	}

	public byte[] getFrame()
	{
		return frame;
	}

	/** Whether the sender sends no more frames after this one. */
	public boolean isLast()
	{
		return last;
	}

	public FrameListener getListener()
	{
		return listener;
	}
}
