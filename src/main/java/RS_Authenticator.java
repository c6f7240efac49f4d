/**
 * Abstract store of RS_Session_Authorization records keyed by username. Subclasses decide how
 * records are created, looked up and removed, including what an unknown username returns.
 */
public abstract class RS_Authenticator 
{

	/**
	 * Creates the given Authentication information object.
	 * @param	authorization_Object	The Object which has to create 
	 * 		 							the given authentication object.
	 */
	public abstract void createAuthorization( Object authorization_Object );
	
	
	/**
	 * Returns the RS_Session_Authorization object for the given username. 
	 * @param	granted_Username	The username for which the authorization object
	 * 								is to be retrieved.
	 * @return	the RS_Session_Authorization for the given username.
	 */
	public abstract RS_Session_Authorization getAuthorization( String granted_Username );
	
	
	/**
	 * Returns all available RS_Session_Authorization object for the this 
	 * authenticator object. 
	 * @return	array of all the available RS_Session_Authorizations for this
	 * 			authenticator object.
	 */
	public abstract RS_Session_Authorization[] getAuthorizations();
	
	
	/**
	 * Removes the RS_Session_Authorization object for the given username. 
	 * @param	removable_Username	The username for which the authorization object
	 * 								is to be removed.
	 */
	public abstract void removeAuthorization( String removable_Username );
	
}
