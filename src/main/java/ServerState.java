/**
 * A time window of the server, from its start to its end, in milliseconds. stopped is set when
 * the message server says that it is shutting down.
 */
public class ServerState
{
	static volatile boolean stopped = false;

	private long startTime;
	private long endTime;

	ServerState(long startTime, long endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getEndTime()
	{
		return endTime;
	}
}
