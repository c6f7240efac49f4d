/*
 * Static text helpers for padding a string into a field of spaces, grouping digits with commas,
 * building runs of spaces, and sorting vectors, hash table keys and int arrays. align builds its
 * field with spaces and logs any unknown mode before left-aligning.
 */
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**Class providing the charter functions related to use of Text
 *  */
public class TextUtils extends ByteUtils implements Formatter
{
	public static String align(String dataToBeAligned, int alignmentMode, int totalAvailableLength)
	{	
		StringBuffer content = new StringBuffer();
		
		// Text as long as the field or longer is returned unchanged, not cut; for "ab" in 5
		// columns, right gives "   ab" and center starts at (5 - 2) / 2 = 1, giving " ab  ".
		if(totalAvailableLength > dataToBeAligned.length())
		{
			content.append(spaces(totalAvailableLength));
			
			if(alignmentMode == ALIGNMENT_TYPE_RIGHT)
				content.replace(content.length()- dataToBeAligned.length(), content.length(), dataToBeAligned);
			else if(alignmentMode == ALIGNMENT_TYPE_CENTER)
				content.replace((content.length() - dataToBeAligned.length()) / 2, ((content.length() - dataToBeAligned.length()) / 2) + dataToBeAligned.length(), dataToBeAligned);
			else
			{
				if(alignmentMode != ALIGNMENT_TYPE_LEFT)
					FileLogger.log("2", new StringBuffer("Warning !!! : Alignment type ").append(alignmentMode).append(" is invalid so data is default i.e. LEFT aligned. It should either be ALIGNMENT_TYPE_CENTER=").append(ALIGNMENT_TYPE_CENTER).append(", ALIGNMENT_TYPE_LEFT=").append(ALIGNMENT_TYPE_LEFT).append(" or ALIGNMENT_TYPE_RIGHT=").append(ALIGNMENT_TYPE_RIGHT).toString());
				
				content.replace(0, dataToBeAligned.length(), dataToBeAligned);
			}	
		}
		else
			content.append(dataToBeAligned);
		
		return content.toString();
	}
	
	public static String formatWithCommas(long value)
	{
		StringBuffer originalString = new StringBuffer();
		originalString.append(String.valueOf(value));
		int commaCount = -1;
		int exactLength = originalString.length();
		// the minus sign is not a digit to group
		int digitCount = (value < 0) ? exactLength - 1 : exactLength;
		int charInGroup = 3;
		char comma = ',';
		
		// For 1234567 there are 7 digits and 7 % 3 = 1, so two commas; a count that divides by 3
		// needs one fewer, since no comma goes before the first group.
		if(digitCount % charInGroup == 0)
			commaCount = (digitCount / charInGroup) - 1; //3 is the number of char in each group separated by comma and '1' is there because we do not want the last or the first character to be separated
		else
			commaCount = (digitCount / charInGroup);
		
		// Positions count back from the original length, so earlier inserts never shift later
		// ones: 1234567 becomes 1234,567 then 1,234,567, and -1234 becomes -1,234.
		for(int i = 1; i <= commaCount; i++)
			originalString.insert(exactLength - (i * charInGroup), comma);
		
		return originalString.toString();
	}
	
	public static String spaces(int count)
	{
		String spaces = "";
		
		// A count of zero or less gives an empty string.
		for(int i = 0; i < count; i++)
			spaces = new StringBuffer(spaces).append(" ").toString();
		
		return spaces;
	}
	
	public static Vector sortedKeys(Hashtable table)
	{
		Vector v = null;
		// A null table gives null, not an empty vector; keys must be mutually comparable for the
		// natural-order sort.
		if(table != null)
		{
			v = new Vector(table.keySet());
			sortVector(v);
		}
		
		return v;		
	}
	
	public static void sortVector(Vector v)
	{
		if(v != null)
			Collections.sort(v);
	}
	
	/**
	 * Sorts ascending in place by comparing every pair of positions, n² compares, and returns the
	 * same array.
	 */
	public static int[] sortArray(int[] data)
	{
		for ( int i=0; i < data.length; i++ ) 
		{
			for ( int j=0; j < data.length; j++ ) 
			{
				if ( data[i] < data[j] ) 
				{
						int temp = data[i];
						data[i] = data[j];
						data[j] = temp;
				}
			}
		}
        
		return data;
	}
		
	public static void sortByDisplayName(Vector v)
	{
		Collections.sort(v, new Comparator<Named>()
		{
			public int compare(Named o1, Named o2)
			{
				return o1.toString().compareToIgnoreCase(o2.toString());
			}
		});
	}
	
	public static void sortByLabel(Vector v)
	{
		Collections.sort(v, new Comparator<Named>()
		{
			public int compare(Named o1, Named o2)
			{
				return o1.getName().compareToIgnoreCase(o2.getName());
			}
		});
	}
}
