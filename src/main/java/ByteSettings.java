/**
 * Holds one static byte level, starting at zero, that setLevel never makes negative.
 */
public class ByteSettings extends Settings
{	
	private static byte level = 0;
	
	public static byte getLevel() 
	{
		return level;
	}
	
	/** Negative values are ignored */
	public static void setLevel(byte level) 
	{
		if(level >= 0)
			ByteSettings.level = level;
	}
}
