/**
 * Value holder for one file entry's text attributes, numeric attributes, two timestamps and raw
 * data. The only constructor sets every field, so the "<UNKNOWN>" and -1 initializers never
 * survive construction, and with only getters the fields never change afterwards. getData returns
 * the stored array itself, so a caller that writes into it changes this entry's data.
 */
public class FileEntry implements Describable
{
	private String name = "<UNKNOWN>";
	private String path = "<UNKNOWN>";
	private String owner = "<UNKNOWN>";
	private String type = "<UNKNOWN>";
	private int id = -1;
	
	private byte flags = 0;
	private byte mode = 0;
	private byte status = (byte)-1;
	private int count = -1;
	private long createdTime = -1;
	private long modifiedTime = -1;
	
	private byte[] data = null;
	
	FileEntry(String name, String path, String owner, String type, int id, byte flags, byte mode, byte status, int count, long createdTime, long modifiedTime, byte[] data)
	{
		this.name = name;
		this.path = path;
		this.owner = owner;
		this.type = type;
		this.id = id;
		
		this.flags = flags;
		this.mode = mode;
		this.status = status;
		this.count = count;
		this.createdTime = createdTime;
		this.modifiedTime = modifiedTime;
		
		this.data = data;
	}
	
	public String getName()
	{
		return name;
	}
	
	public long getModifiedTime()
	{
		return modifiedTime;
	}

	public byte getMode()
	{
		return mode;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getType()
	{
		return type;
	}

	public long getCreatedTime()
	{
		return createdTime;
	}

	public int getCount()
	{
		return count;
	}

	public String getPath()
	{
		return path;
	}

	public byte getStatus()
	{
		return status;
	}

	public byte[] getData()
	{
		return data;
	}

	public byte getFlags()
	{
		return flags;
	}

	public int getId()
	{
		return id;
	}
}
