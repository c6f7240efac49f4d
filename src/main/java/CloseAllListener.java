import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

//Separate class for handling the actions listener interface for this option
final class CloseAllListener extends MouseAdapter
{
  private final RemoteSharingFrame parent;

  //Constructor
  CloseAllListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  public void mouseReleased(MouseEvent me)
  {
    //Ask for validation
    Hashtable style = new Hashtable(0);
    style.put(" This will close all the remote sharing sessions",new Boolean(false));
    Object rtn = MessageDialog.show(parent,"Warning !!! ",new Dimension(355,115),style,false,0);
    // A null answer is treated as cancel. Any other answer closes every session through
    // SessionCloser.
    if(rtn!=null)
    {
      SessionCloser.closeAll();
    }
  }
}
