import java.io.Serializable;

public class ConnectionInfo implements Serializable, Describable, Formatter
{
	/** holds name of the user who is holding this connection */
	private String userName = "<UNKNOWN>" ;
	
	/** host name of this user */
	private String hostName = "<UNKNOWN>" ;
	
	/** holds class name of the communicator. This name can be just in simple form or
	 *  have package name pre pended to it */
	private String className = "<UNKNOWN>" ;
		
	/** stores name of the peer user */
	private String peerName = "<UNKNOWN>" ;
	
	/** holds time when this connection was established */
	private long timestamp = -1 ;
	
	/** returns peerName of this connection */
	public String getPeerName()
	{
		return peerName ;
	}
	
	/** returns hostname of the machine of this connection  */
	public String getHostName()
	{
		return hostName ;
	}
	
	/** returns username of this connection */
	public String getUserName()
	{
		return userName ;
	}
	
	/** returns classname of the communicator on this machine. Can be full or simple name */
	public String getClassName()
	{
		return className ;
	}
	
	/** returns simple name of the class (classname stripped off the package part) */
	public String getSimpleClassName()
	{
		int lastIndex = className.lastIndexOf( "." ) ;
		boolean error = ( lastIndex == className.length() - 1 ) ;
		return error ? "???" : className.substring( lastIndex + 1, className.length() ) ;
	}
	
	/** returns time when the connection was established */
	public long getTimestamp()
	{
		return timestamp ;
	}
	
	/** sets peer name of this connection (ignored if null or empty) */
	public void setPeerName( String peerName )
	{
		if( peerName == null || peerName.equals( "" ) )
		{
			return ;
		}
		
		this.peerName = peerName ;
	}

	/** sets hostname of this connection (ignored if null or empty) */
	public void setHostName( String hostName )
	{
		if( hostName == null || hostName.equals( "" ) )
		{
			return ;
		}
		
		this.hostName = hostName ;
	}

	/** sets username of this connection (ignored if null or empty) */
	public void setUserName( String userName )
	{
		if( userName == null || userName.equals( "" ) )
		{
			return ;
		}

		this.userName = userName ;
	}
	
	/** sets class name of this connection (ignored if null or empty) */
	public void setClassName( String className )
	{
		if( className == null || className.equals( "" ) )
		{
			return ;
		}
		
		this.className = className ;
	}
	
	/** sets timestamp of the connection (ignored if negative) */
	public void setTimestamp( long timestamp )
	{
		if( timestamp < 0  )
		{
			return ;
		}
	
		this.timestamp = timestamp ;
	}
	
	public String toString()
	{
		// timestamp as text
		String timestampAsStr = TextUtils.formatWithCommas( timestamp ) ;
		
		StringBuffer buffer = new StringBuffer() ;
		
		// set column sizes for various columns
		int classNameCharCount = 20 ;
		int timeCharCount = 12 ;
		int hostnameCharCount = 18 ;
		int machineTypeCharCount = 5 ;
		int gapWidth = 11 ;
			
		// class name without package name
		String simpleName = getSimpleClassName() ;
		
		if( className.length() > classNameCharCount )
		{			
			buffer.append( className.substring( 0, classNameCharCount - 3 ) ) ;
			buffer.append( "..." ) ;
		}
		else
		{
			buffer.append( TextUtils.align( className, ALIGNMENT_TYPE_CENTER, classNameCharCount ) ) ;
		}
		buffer.append( TextUtils.spaces( gapWidth ) ) ;
	
		if( timestampAsStr.length() > timeCharCount )
		{			
			buffer.append( timestampAsStr.substring( 0, timeCharCount - 3 ) ) ;
			buffer.append( "..." ) ;
		}
		else
		{
			buffer.append( TextUtils.align( timestampAsStr, ALIGNMENT_TYPE_CENTER, timeCharCount ) ) ;
		}
		buffer.append( TextUtils.spaces( gapWidth ) ) ;
		
		if( hostName.length() > hostnameCharCount )
		{			
			buffer.append( hostName.substring( 0, hostnameCharCount - 3 ) ) ;
			buffer.append( "..." ) ;
		}
		else
		{
			buffer.append( TextUtils.align( hostName, ALIGNMENT_TYPE_CENTER, hostnameCharCount ) ) ;
		}
		buffer.append( TextUtils.spaces( gapWidth ) ) ;
						
		if( simpleName.length() > machineTypeCharCount )
		{			
			buffer.append( simpleName.substring( 0, machineTypeCharCount - 3 ) ) ;
			buffer.append( "..." ) ;
		}
		else
		{
			buffer.append( TextUtils.align( simpleName, ALIGNMENT_TYPE_CENTER, machineTypeCharCount ) ) ;			
		}
		return buffer.toString() ;
	}	
}
