import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * The RS authorities of this program: who may monitor or control its desktop. They are saved in
 * ../service/rs.auth.
 */
public class RS_AuthorityStore extends RS_Authenticator
{
	static final String AUTH_FILE = "../service" + File.separator + "rs.auth";

	private static RS_AuthorityStore instance;

	private Vector authorizations;

	private RS_AuthorityStore()
	{
		Object saved = ObjectFileReader.readObject(AUTH_FILE);
		authorizations = (saved instanceof Vector) ? (Vector) saved : new Vector();
	}

	static synchronized RS_AuthorityStore getInstance()
	{
		if(instance == null)
			instance = new RS_AuthorityStore();
		return instance;
	}

	/** Adds an RS_Session_Authorization, replacing the one of the same user name. */
	public synchronized void createAuthorization(Object authorization_Object)
	{
		RS_Session_Authorization authorization = (RS_Session_Authorization) authorization_Object;
		removeAuthorization(authorization.getAuthUsername());
		authorizations.add(authorization);
		save();
	}

	/** @return the authorization of the user name, or null for an unknown user */
	public synchronized RS_Session_Authorization getAuthorization(String granted_Username)
	{
		for(int i = 0; i < authorizations.size(); i++)
		{
			RS_Session_Authorization authorization = (RS_Session_Authorization) authorizations.get(i);
			if(authorization.getAuthUsername().equals(granted_Username))
				return authorization;
		}
		return null;
	}

	public synchronized RS_Session_Authorization[] getAuthorizations()
	{
		return (RS_Session_Authorization[]) authorizations.toArray(new RS_Session_Authorization[0]);
	}

	public synchronized void removeAuthorization(String removable_Username)
	{
		RS_Session_Authorization authorization = getAuthorization(removable_Username);
		if(authorization != null)
		{
			authorizations.remove(authorization);
			save();
		}
	}

	/**
	 * @return why a session of the type (0 monitor, 1 control) is refused to the user, or null
	 *         when it is allowed
	 */
	synchronized String checkAccess(String username, String password, byte sessionType)
	{
		RS_Session_Authorization authorization = getAuthorization(username);
		if(authorization == null || !authorization.getAuthPassword().equals(password))
			return "Unknown RS user name or wrong password";
		if(sessionType == 1 && authorization.getGrantedRole() == 0)
			return "'" + username + "' may only monitor this desktop";
		if(sessionType != 0 && sessionType != 1)
			return "Unknown session type " + sessionType;
		return null;
	}

	private void save()
	{
		try
		{
			ObjectSink.save(AUTH_FILE, authorizations);
		}
		catch(IOException e)
		{
			FileLogger.log("3", "RS authorities could not be saved", e);
		}
	}
}
