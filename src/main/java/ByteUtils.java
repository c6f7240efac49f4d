/**
 * Helpers for raw bytes.
 */
public class ByteUtils
{
	/** @return the value of the byte read as unsigned, 0 to 255 */
	public static int toUnsigned(byte value)
	{
		return value & 0xff;
	}
}
