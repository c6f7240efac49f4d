import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects from a stream, a file or a resource.
 */
public class ObjectFileReader extends ObjectInputStream
{
	ObjectFileReader(InputStream in) throws IOException
	{
		super(in);
	}

	/** @return the object saved in the file at path, or null when it can't be read */
	public static Object readObject(String path)
	{
		try(ObjectFileReader reader = new ObjectFileReader(new FileInputStream(path)))
		{
			return reader.readObject();
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/** @return the object saved in the resource beside the owner's class, or null */
	public static Object read(Object owner, String name)
	{
		InputStream in = owner.getClass().getResourceAsStream(name);
		if(in == null)
			return null;
		try(ObjectFileReader reader = new ObjectFileReader(in))
		{
			return reader.readObject();
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
