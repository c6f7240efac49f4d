import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes objects to a stream; each object is flushed at once so that the other side can read it.
 */
public class ObjectSink extends ObjectOutputStream
{
	ObjectSink(OutputStream out) throws IOException
	{
		super(out);
		flush();
	}

	/** Writes and flushes one object; writers on other threads wait for their turn. */
	public synchronized void writeObjectNow(Object object) throws IOException
	{
		writeObject(object);
		reset();
		flush();
	}
}
