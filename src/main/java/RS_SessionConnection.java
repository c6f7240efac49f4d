import java.io.IOException;
import java.net.InetAddress;

/**
 * Base for one session connection. Subclasses supply the transport, and this class holds the
 * identifier and the active and terminated flags.
 */
public abstract class RS_SessionConnection 
{

	/**
	 * Codes returned by getConnectionImplementation. TCP is the default until a subclass assigns
	 * another.
	 */
	public static final byte CONCRETE_IMPLEMENTATION_UDP = 0;
	public static final byte CONCRETE_IMPLEMENTATION_TCP = 1;
	
	/**Connection identifier. This is given for connections	*/
	protected long connection_identifier = -1;
	/**Connection implementation */
	protected byte connection_implementation = CONCRETE_IMPLEMENTATION_TCP;
	
	/**Identifies whether this connection is active*/
	protected boolean is_connection_active = false;
	/**
	 * If this is true, the respective thread can be terminated.
	 * All the session processing have been termindated and control 
	 * believes that the connection is permamently disabled. 
	 */
	protected boolean is_connection_terminated = false;
	
	/**This is an object to save the connections which are yet to be tried*/
	protected Object to_be_tried_connections__temp = null;

	
	
	/**
	 * Creates a session connection with the given identifier.
	 */
	RS_SessionConnection( long identifier )
	{
		// Both flags start false, so a new connection is neither active nor terminated until a
		// subclass sets them.
		connection_identifier = identifier;
	}
	
	
	/**
	 * Called when an acknowledgement has been received for 
	 * the given packet.
	 * @param	packet	The acknowledged packet for which the 
	 * 					acknowledgement has been received.
	 */
	public void acknowledgementReceived( Object packet )
	{
		// Empty by default. Subclasses that track acknowledgements override it.
		;//no implementation.
	}
	
	
	/**
	 * Closes the connection.
	 */
	public abstract void close() throws IOException;
	
	
	/**
	 * Tries to connect to the server using the given host
	 * connection preferences.
	 * @param   hostConnectionPreferences		Hosts to which the connection 
	 * 											should be established.
	 * @param	retainServerSpecifications		Whether to retain the server 
	 * 											specifications as mentioned in the 
	 * 											hostConnectionPreferences.
	 * @param	strictConnectionAttemptsPolicy	Whether connect() should try 
	 * 											further connections after the 
	 * 											first connection failure.
	 * @throws	Exception	If any error occurs during the initial
	 * 						or further connection process.
	 * @return	the connection object of the connection.
	 */
	public abstract Object connect( Object hostConnectionPreferences, boolean retainServerSpecifications, boolean strictConnectionAttemptsPolicy ) throws Exception;
	
	
	/**
	 * Whether this connection is active and has the given connection identifier.
	 * @param	otherConnectionIdentifier	The other conecction identifier which
	 * 										is to be matched with this (local
	 * 										connection identifier).
	 * @return	whether this connection object matches the other connection 
	 * 			specifications.
	 */
	public boolean equals( long otherConnectionIdentifier )
	{
		// This overloads Object.equals rather than overriding it. An inactive connection never
		// matches, even when the identifier is the same. The & evaluates both sides, which has no
		// side effects here.
		return is_connection_active & connection_identifier == otherConnectionIdentifier;
	}
	
	
	/** 
	 * Flushes any pending bytes to the connections.
	 */ 
	public abstract void flush() throws IOException;
	
	
	/**
	 * Returns the address of the host to which the session connection
	 * is (is supposed to be) connected to.
	 */
	public abstract InetAddress getAddress();
	
	/**
	 * Return the session connection identifier. This identifier 
	 * is required to identify a given session connection. 
	 */
	public long getConnectionIdentifier()
	{
		return connection_identifier;
	}
	
	/**
	 * Returns the connection implementation.
	 * @return	one of the connection implementation codes.
	 * @see		#CONCRETE_IMPLEMENTATION_TCP
	 */
	public byte getConnectionImplementation()
	{
		return connection_implementation;
	}
	
	
	/**
	 * Return the local address of the connection.
	 */
	public abstract InetAddress getLocalAddress();
	
	
	/**
	 * Returns the port number to which the connection is connected to
	 * on the current host's system.
	 */
	public abstract int getLocalPort();
	
	/**
	 * Return the port on the remote server which we connect to.
	 */
	public abstract int getPort();


	/**
	 * Returns whether or not this connection is active.
	 * @return	whether or not this connection is active.
	 */
	public boolean isConnectionActive()
	{
		return is_connection_active;
	}
	
	
	/**
	 * If this is true, the respective thread can be terminated.
	 * All the session processing have been termindated and control 
	 * believes that the connection is permamently disabled. 
	 * @return	whether or not this connection can be permanently terminated.
	 */
	public boolean isConnectionTerminated()
	{
		return is_connection_terminated;
	}


	/**
	 * Tells whether the given source of a new connection is genuine or not.
	 * @param	sourceInetAddress	The inet address of the source, from where the connection
	 * 								is supposed to have been establsihed.
	 * @param	sourcePort			The port from which the connection came.
	 */
	public abstract boolean isSourceGenuine( InetAddress sourceInetAddress, int sourcePort );


	/**
	 * Printable form of the connection.
	 */
	public String toString()
	{		
		return String.valueOf( getAddress() ) + ":" + getPort();
	}


	/**
	 * Writes the given object to the connection.
	 * @param	object	The object which is to be 
	 * 					written onto the connection.
	 */
	public abstract void write( Object object ) throws IOException;

}
