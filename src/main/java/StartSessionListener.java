import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

final class StartSessionListener extends MouseAdapter
{
  private final RemoteSharingFrame parent;

  //Constructor
  StartSessionListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  public void mouseReleased(MouseEvent me)
  {
    // A maximum session count of zero or less disables starting sessions, so a message is shown
    // instead of the new session dialog. An AppException from either path ends in a generic
    // error.
    try
    {
      //If the maximum no of sessions  supported is > 0 then start a new session otherwise none can be started
      if(Session.getMaxSessions()>0)new NewSessionDialog(parent).setVisible(true);
      else
      {
        //Disable
        Hashtable style = new Hashtable(0);
        style.put(" You don't have the privilege to start new RS session",new Boolean(false));
        MessageDialog.show(parent,"Disabled feature. Please contact the administrator : admin@corvale.example",new Dimension(440,125),style,false,0,new String[]{" Ok ",null},true);
      }
    }
    catch(AppException ex)
    {
      MessageDialog.alert();
    }
  }
}
