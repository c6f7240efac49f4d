import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//The class responsible for listening to clicks of the control
//responsible for displaying all the background running sessions.
final class BackgroundSessionsListener extends MouseAdapter
{
  private final RemoteSharingFrame parent;

  //Constructor
  BackgroundSessionsListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  public void mouseReleased(MouseEvent me)
  {
    Dialog parentDialog = new Dialog(parent,"RS Sessions running in background",true);
    parentDialog.setLayout(new BorderLayout());
    parentDialog.setSize(550,350);
    // Centred horizontally with a fixed top of 130, so on a 1280-wide screen x is 365.
    parentDialog.setLocation((parent.screenSize.width - parentDialog.getSize().width)/2,130);
    parentDialog.setBackground(Color.white);

    //Set the background
    parent.backgroundSessions.getView().setBackgroundColor(parentDialog.getBackground());

    //Create the buffered panel for the dialog
    Container container = new BufferedPanel(new BorderLayout());
    // The shared backgroundSessions view moves into each new dialog, since AWT removes a component
    // from its old container when it is added to another.
    container.add(parent.backgroundSessions.getView(),BorderLayout.CENTER);

    //Add the background panel to the parent dialog
    parentDialog.add(container,BorderLayout.CENTER);

    //Add window listener
    parentDialog.addWindowListener(new DialogCloseListener(parentDialog));
    // The dialog is modal, so this call blocks until DialogCloseListener disposes it.
    parentDialog.setVisible(true);
  }
}
