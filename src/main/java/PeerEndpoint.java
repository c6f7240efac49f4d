import java.net.InetAddress;

/** Refers to a peer machine by its identifier and ip address */ 

public class PeerEndpoint  implements Describable
{	
	/** identifier of the peer */
	private String identifier = null ;
	
	/** holds inet address or IP address of the peer */
	private InetAddress address = null ;
			
	/** creates a new Endpoint class with identifier of the peer and its inetaddress */
	PeerEndpoint( String identifier, InetAddress address )
		throws IllegalArgumentException
	{
		setIdentifier( identifier ) ;
		setAddress( address ) ;
	}
		
	/**
		returns true if the supplied object is equal to this PeerEndpoint. 
	*/
	public boolean equals( Object obj )
	{	
		boolean isEqual = false ;		
		if( this == obj )
		{
			isEqual = true ;		
		}
		else if( obj instanceof PeerEndpoint )
		{
			isEqual = ( toString().equals( obj.toString() ) ) ;
		}
		
		return isEqual ;		
	}
	
	/** equal endpoints have the same identifier, so they hash alike */
	public int hashCode()
	{
		return identifier.hashCode() ;
	}
	
	/** returns identifier of the peer machine */
	public String getIdentifier()
	{
		return identifier ;	
	}
	
	/** returns inet address of the peer machine */
	public InetAddress getAddress()
	{
		return address ;	
	}

	/** sets identifier of the machine */	
	private void setIdentifier( String identifier )
		throws IllegalArgumentException
	{
		if( identifier == null || identifier.equals("<UNKNOWN>") || identifier.equals("") )
		{				
			throw new IllegalArgumentException( new StringBuffer( "Illegal value for communication identifier inside " )
								 .append( getClass().getName() )
								 .append( " : " )
								 .append( identifier ).toString() ) ; 			
		}		
		this.identifier = identifier ;	
	}
	
	/** sets inet address of the machine */
	private void setAddress( InetAddress address )
		throws IllegalArgumentException
	{
		if( address == null )
		{
			throw new IllegalArgumentException( new StringBuffer( "Illegal value for inetaddress inside " )
								 .append( getClass().getName() )
								 .append( " : " )
								 .append( address ).toString() ) ;
		}
		this.address = address ;	
	}
	
	public String toString()
	{
		return identifier ;
	}
}
