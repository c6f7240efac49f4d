/*
 * Reassembles network frames that arrive split into packets and queues each completed frame as a
 * FrameDataEvent. Packets are tracked per session in a table mapping the session id to one
 * FrameSequence. The sequence is created on the session's first packet, restarted when a later
 * event begins after the previous one completed, and left untouched when a later event arrives
 * early. removeFrames and reset drop that tracking, and reset also marks the queue inactive.
 */
import java.util.Hashtable;

public class FrameDataQueue extends DataQueue {

    /**
     * Keys are Long session ids and values are the FrameSequence being assembled for that session,
     * so only one event per session is tracked at a time.
     */
    private Hashtable frames = new Hashtable();

	FrameDataQueue() {
        super(-1, "Network frame data queue",
                100);
    }

    /**
     * False when the session has no sequence; otherwise the sequence decides whether it covers the
     * given event and packet count.
     */
    public boolean hasPacketRange(long sessionId, int eventId, int packetCount) {
        FrameSequence sequence = (FrameSequence) frames.get(new Long(
                sessionId));

        if (sequence != null) {
            return sequence.hasRange(eventId, packetCount);
        } else {
            return false;
        }
    }

    public void removeFrames(long sessionId) {
        frames.remove(new Long(sessionId));
    }

    public void reset() {
        frames.clear();
        setActive(false);
	}

	/**
	 * Returns addPacket's result, or -1 when the packet is dropped as out of sync. When addPacket
	 * returns -1, getFrame is read and, if it is not null, the frame is enqueued with the caller's
	 * last flag and listener.
	 */
	public int receivePacket(long sessionId, long extendedId,
                             byte[] data, boolean last, FrameListener listener)
        throws IllegalArgumentException {

        // Extended id: event id in the upper 32 bits, then packet count and packet index as 16-bit fields
        int eventId = (int) (extendedId >>> 32);
        // For example, extendedId 0x0000000500030001 gives event 5, packet count 3 and packet
        // index 1.
        int packetCount = (int) ((extendedId >>> 16) & 0xffff);
        int packetIndex = (int) (extendedId & 0xffff);
        FrameSequence sequence = (FrameSequence) frames.get(new Long(sessionId));

        if (sequence == null) {
            sequence = new FrameSequence(eventId, packetCount);

            frames.put(new Long(sessionId), sequence);
        } else {
            // A packet whose event id is equal to or lower than the tracked one falls through and
            // is added to the current sequence without a restart.
            if (eventId > sequence.getEventId()) {
                // The session's sequence is reused for the new event only once the previous event
                // is complete; otherwise the packet is logged and not added.
                if (sequence.isComplete()) {
                    sequence.restart(eventId, packetCount);
                } else {
                    FileLogger.log("2",
                            "Critical Warning !!! NFrame data packet tracking "
                                    + "just entered an asynchronous state. Data sending protocol may "
                                    + "have some problem. It's recommended that a damn whole analysis "
                                    + "of the data sending protocol be done. The current state of "
                                    + "frame data display could enter a corrupt state. The exact "
                                    + "reason for why this warning has popped up is because a frame "
                                    + "data packet sequence having a higher 'event_id' has been "
                                    + "received even when the recreation of the previous frame data "
                                    + "packet patch (having a lower 'event_id') is not over. I am "
                                    + "now ignoring this particular (out of sync) frame data packet "
                                    + "and trying to continue but things could get messed up. All "
                                    + "this happened to Session ID = " + sessionId
                                    + " ; Extended packet identifier = " + extendedId);

                    return -1;
                }
            }
        }

        int result = sequence.addPacket(packetIndex, data);

        // -1 here means every packet of the event has arrived.
        if (result == -1) {
            byte[] frame = sequence.getFrame();

            if (frame != null) {
                enqueue(new FrameDataEvent(sessionId, eventId, frame,
                        last, listener));
            } else {
                FileLogger.log("2",
                        "Critical Warning !!! NFrame data packet tracking "
                                + "just entered an asynchronous state. Data sending protocol may "
                                + "have some problem. It's recommended that a damn whole analysis "
                                + "of the data sending protocol be done. The current state of "
                                + "frame data display could enter a corrupt state. The exact "
                                + "reason for why this warning has popped up is returning of a "
                                + "null value on frame data recreation attempt even when the "
                                + "sequencing returned a value of -1 symbolizing that all the "
                                + "packets has been received. However I am now ignoring this and "
                                + "trying to continue but things could get messed up. All this "
                                + "happened to Session ID = " + sessionId
                                + " ; Extended packet identifier = "
                                + extendedId);
            }
        }

        return result;
    }
}
