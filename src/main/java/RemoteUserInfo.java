/*
 * Holds descriptive details of a remote client for one session. Text fields start as "<UNKNOWN>"
 * and the privilege level starts as -1 until a setter replaces them.
 */
import java.io.Serializable;

//Information about the remote client
public class RemoteUserInfo implements Serializable,Describable
{
  //Here the various information about the client will be stored
  //along with the accessor methods
  private long sessionId;
  private String userName;
  private byte privilegeLevel;
  private String machineName;

  private String organization;
  private String email;
  private String contactName;

  //Constructor
  RemoteUserInfo(long sessionId)
  {
    // The id is first set to -1 and then overwritten with the argument below, so the final value
    // is always the one passed in.
    this.sessionId = -1;
    userName = "<UNKNOWN>";
    privilegeLevel = -1;
    machineName = "<UNKNOWN>";

    organization = "<UNKNOWN>";
    email = "<UNKNOWN>";
    contactName = "<UNKNOWN>";

    //Set the session id
    this.sessionId = sessionId;
  }

  protected String getContactName()
  {
    return contactName;
  }
  protected String getEmail()
  {
    return email;
  }
  protected String getOrganization()
  {
    return organization;
  }
  protected long getSessionId()
  {
    return sessionId;
  }
  protected String getUserName()
  {
    return userName;
  }
  protected byte getPrivilegeLevel()
  {
    return privilegeLevel;
  }
  protected String getMachineName()
  {
    return machineName;
  }

  /**
   * A null argument keeps the current value, so these text fields never become null.
   */
  protected void setContactName(String contactName)
  {
    if(contactName!=null)this.contactName = contactName;
  }
  protected void setEmail(String email)
  {
    if(email!=null)this.email = email;
  }
  protected void setOrganization(String organization)
  {
    if(organization!=null)this.organization = organization;
  }
  protected void setUserName(String userName)
  {
    if(userName!=null)this.userName = userName;
  }
  /**
   * Only levels 1 to 5 are stored. For example, 3 is kept, while 0 or 6 leaves the previous value
   * (initially -1) and writes a warning through FileLogger with code "2".
   */
  protected void setPrivilegeLevel(byte privilegeLevel)
  {
    if(privilegeLevel>=1 && privilegeLevel<=5)this.privilegeLevel = privilegeLevel;
    else FileLogger.log("2","Warning !!! Illegal value " +privilegeLevel+ " of privilege level encountered inside " +getClass().getName()+ " class");
  }
  protected void setMachineName(String machineName)
  {
    if(machineName!=null)this.machineName = machineName;
  }
}
