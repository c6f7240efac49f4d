/**
 * Alignment modes of text, the same values as java.awt.Label's.
 */
public interface Formatter
{
	public static final int ALIGNMENT_TYPE_LEFT = 0;
	public static final int ALIGNMENT_TYPE_CENTER = 1;
	public static final int ALIGNMENT_TYPE_RIGHT = 2;
}
