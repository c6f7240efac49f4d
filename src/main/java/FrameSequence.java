/**
 * The packets of one frame, put back together in the order of their index.
 */
public class FrameSequence
{
	private int eventId;
	private byte[][] packets;
	private int received;

	FrameSequence(int eventId, int packetCount)
	{
		restart(eventId, packetCount);
	}

	/** Starts over for the frame of another event. */
	public void restart(int eventId, int packetCount)
	{
		this.eventId = eventId;
		packets = new byte[packetCount][];
		received = 0;
	}

	public int getEventId()
	{
		return eventId;
	}

	/** @return whether this is the sequence of that event with that many packets */
	public boolean hasRange(int eventId, int packetCount)
	{
		return this.eventId == eventId && packets.length == packetCount;
	}

	/**
	 * @return -1 once every packet is in, else the number of packets still missing
	 * @throws IllegalArgumentException when the index is out of the sequence
	 */
	public int addPacket(int index, byte[] data)
	{
		if(index < 0 || index >= packets.length)
			throw new IllegalArgumentException("Packet index " + index + " is out of the " + packets.length + " packets of event " + eventId);
		if(packets[index] == null)
			received++;
		packets[index] = data;
		return isComplete() ? -1 : packets.length - received;
	}

	public boolean isComplete()
	{
		return received == packets.length;
	}

	/** @return the packets joined, or null while some are missing */
	public byte[] getFrame()
	{
		if(!isComplete())
			return null;
		int length = 0;
		for(byte[] packet : packets)
			length += packet.length;
		byte[] frame = new byte[length];
		int offset = 0;
		for(byte[] packet : packets)
		{
			System.arraycopy(packet, 0, frame, offset, packet.length);
			offset += packet.length;
		}
		return frame;
	}
}
