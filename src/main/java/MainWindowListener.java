import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the main remote sharing frame when it is closed and validates
 * it when it is opened.
 */
final class MainWindowListener extends WindowAdapter
{
  //Reference to the outer class
  private final RemoteSharingFrame parent;

  //Constructor
  MainWindowListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  /**
   * Closing only hides the frame through its setVisible override, which also pauses the selected
   * session. The frame is not disposed.
   */
  public void windowClosing(WindowEvent we)
  {
    parent.setVisible(false);
  }

  //When the window is opened just call the validate method
  public void windowOpened(WindowEvent we)
  {
    parent.validate();
  }
}
