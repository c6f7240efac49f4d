import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//Separate class for handling the listener interface for this option
final class AuthorityListener extends MouseAdapter
{
  private final RemoteSharingFrame parent;

  //Constructor
  AuthorityListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  public void mouseReleased(MouseEvent me)
  {
    // A new dialog instance is created on every mouse release.
    new AuthorityManagerDialog(parent).setVisible(true);
  }
}
