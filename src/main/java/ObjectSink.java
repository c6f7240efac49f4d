import java.io.File;
import java.io.FileOutputStream;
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

	/** Saves the object in the file at path, making its folder; ObjectFileReader.readObject(path) reads it back. */
	static void save(String path, Object object) throws IOException
	{
		new File(path).getParentFile().mkdirs();
		try(ObjectSink sink = new ObjectSink(new FileOutputStream(path)))
		{
			sink.writeObject(object);
		}
	}
}
