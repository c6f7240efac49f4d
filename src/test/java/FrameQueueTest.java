import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Frames in packets, the queue that puts them together, its consumer, and the RS authorizations. */
class FrameQueueTest
{
	private static final FrameListener NONE = event -> {};

	/** The extended id of a packet: event id, packet count, packet index. */
	static long id(int event, int count, int index)
	{
		return ((long) event << 32) | ((long) count << 16) | index;
	}

	/** Packets are joined in the order of their index, whatever order they come in; a frame is queued once complete. */
	@Test
	void reassemblyInAndOutOfOrder()
	{
		FrameDataQueue queue = new FrameDataQueue();
		assertEquals(2, queue.receivePacket(7, id(1, 3, 0), new byte[]{1}, false, NONE));
		assertEquals(1, queue.receivePacket(7, id(1, 3, 1), new byte[]{2, 3}, false, NONE));
		assertEquals(0, queue.size());
		assertEquals(-1, queue.receivePacket(7, id(1, 3, 2), new byte[]{4}, true, NONE));
		FrameDataEvent event = (FrameDataEvent) queue.dequeue();
		assertArrayEquals(new byte[]{1, 2, 3, 4}, event.getFrame());
		assertTrue(event.getSessionId() == 7 && event.getEventId() == 1 && event.isLast() && event.getListener() == NONE);
		queue.receivePacket(7, id(2, 3, 2), new byte[]{7}, false, NONE);
		queue.receivePacket(7, id(2, 3, 0), new byte[]{5}, false, NONE);
		assertEquals(-1, queue.receivePacket(7, id(2, 3, 1), new byte[]{6}, false, NONE));
		assertArrayEquals(new byte[]{5, 6, 7}, ((FrameDataEvent) queue.dequeue()).getFrame());
	}

	/**
	 * The range of a session's sequence, an index out of it, a later event's packet while a frame
	 * is incomplete (out of sync: ignored), removal of a session's frames and reset.
	 */
	@Test
	void rangeOutOfSyncRemovalReset()
	{
		FrameDataQueue queue = new FrameDataQueue();
		byte[] data = {9};
		queue.receivePacket(7, id(4, 2, 0), data, false, NONE);
		assertTrue(queue.hasPacketRange(7, 4, 2));
		assertFalse(queue.hasPacketRange(7, 4, 3) || queue.hasPacketRange(7, 5, 2) || queue.hasPacketRange(8, 4, 2));
		assertThrows(IllegalArgumentException.class, () -> queue.receivePacket(7, id(4, 2, 2), data, false, NONE));
		assertEquals(-1, queue.receivePacket(7, id(5, 1, 0), data, false, NONE));
		assertTrue(queue.hasPacketRange(7, 4, 2));
		assertEquals(0, queue.size());
		assertEquals(-1, queue.receivePacket(7, id(4, 2, 1), data, false, NONE));
		assertEquals(-1, queue.receivePacket(7, id(5, 1, 0), data, false, NONE));
		assertEquals(2, queue.size());
		queue.receivePacket(8, id(1, 2, 0), data, false, NONE);
		queue.removeFrames(7);
		assertFalse(queue.hasPacketRange(7, 5, 1));
		assertTrue(queue.hasPacketRange(8, 1, 2));
		queue.reset();
		assertFalse(queue.hasPacketRange(8, 1, 2));
		assertEquals(0, queue.size());
		assertFalse(queue.isActive());
	}

	/**
	 * The frame consumer over its queue: hands each frame to its listener, spaces its rounds by the
	 * delay, holds frames while paused (even when one wakes it) until resumed, and ends when stopped,
	 * also by a stop that comes between its checks and its wait.
	 */
	@Test
	void consumerDelayPauseResumeStop() throws Exception
	{
		assertThrows(IllegalArgumentException.class, () -> new FrameConsumer(null));
		FrameDataQueue queue = new FrameDataQueue();
		BlockingQueue<Long> times = new LinkedBlockingQueue<>();
		FrameListener listener = event -> times.add(System.nanoTime());
		FrameConsumer consumer = new FrameConsumer(queue);
		consumer.setDelay(-1);
		assertEquals(100, consumer.getDelay());
		consumer.setDelay(1000);
		consumer.start();
		queue.receivePacket(1, id(1, 1, 0), new byte[1], false, listener);
		long first = times.poll(5, TimeUnit.SECONDS);
		for(int i = 0; i < 100 && !consumer.isSleeping(); i++)
			Thread.sleep(5);
		queue.receivePacket(1, id(2, 1, 0), new byte[1], false, listener);
		long second = times.poll(5, TimeUnit.SECONDS);
		assertTrue(second - first >= TimeUnit.MILLISECONDS.toNanos(900));
		Thread.sleep(1300);
		consumer.pause();
		queue.receivePacket(1, id(3, 1, 0), new byte[1], false, listener);
		assertNull(times.poll(800, TimeUnit.MILLISECONDS));
		consumer.resume();
		assertNotNull(times.poll(5, TimeUnit.SECONDS));
		consumer.stop();
		consumer.thread.join(5000);
		assertFalse(consumer.thread.isAlive());
		assertEquals(0, queue.countObservers());

		FrameConsumer idle = new FrameConsumer(queue);
		synchronized(idle)
		{
			idle.start();
			TestSupport.await(() -> idle.thread.getState() == Thread.State.BLOCKED);
			idle.stop();
		}
		idle.thread.join(5000);
		assertFalse(idle.thread.isAlive());
	}

	/** An RS authorization refuses a role other than monitor (0) or control (1), and a null user name or password. */
	@Test
	void authorizationRefusals()
	{
		assertEquals(1, new RS_Session_Authorization("u", "p", (byte) 1, (byte) 2, false).getGrantedRole());
		for(byte role : new byte[]{-1, 2})
			assertThrows(IllegalArgumentException.class, () -> new RS_Session_Authorization("u", "p", role, (byte) 0, true));
		assertThrows(IllegalArgumentException.class, () -> new RS_Session_Authorization(null, "p", (byte) 0, (byte) 0, true));
		assertThrows(IllegalArgumentException.class, () -> new RS_Session_Authorization("u", null, (byte) 0, (byte) 0, true));
	}
}
