import java.io.Serializable;

public final class RS_Session_Authorization implements Serializable
{
	
	private String username = null;
	private String password = null;
	/**
	 * -1 never survives construction, so a built object always holds role 0 or 1.
	 */
	private byte grantedRole = -1;
	private byte preferredEncryptionScheme = 0;
	private boolean recordable = true;
	
	/**
	 * This rejects a null username or password and any role other than 0 or 1. The encryption
	 * scheme and the recordable flag are stored unchecked.
	 */
	RS_Session_Authorization( String aUsername, String aPassword, byte aGrantedRole,
								byte aPreferredEncryptionScheme, boolean aRecordable ) throws IllegalArgumentException
	{
		if ( aUsername == null )
			throw new IllegalArgumentException ( "Auth username is null" );
		else
			username = aUsername;
		
		if ( aPassword == null )
			throw new IllegalArgumentException ( "Auth password is null" );
		else
			password = aPassword;
		
		// Only the two known roles (0 and 1) are accepted
		switch ( aGrantedRole )
		{
			case 0:
			case 1: 
			{
				grantedRole = aGrantedRole;
				preferredEncryptionScheme = aPreferredEncryptionScheme;
				recordable = aRecordable;
			}
			break;
			
			default : throw new IllegalArgumentException ( "Granted role " +
								"can only be either of Controller or of Monitor" );
		}
	}
	
	
	public String getAuthPassword()
	{
		return password;
	}
	
	
	public String getAuthUsername()
	{
		return username;
	}
	
	public byte getGrantedRole()
	{
		return grantedRole;
	}
	
	public byte getPreferredEncryptionScheme()
	{
		return preferredEncryptionScheme;
	}
	
	public boolean isRecordable()
	{
		return recordable;
	}
}
