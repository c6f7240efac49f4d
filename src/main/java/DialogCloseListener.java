/*
 * Disposes the dialog it was built with once the user asks to close that dialog's window.
 */
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter
{
  private final Dialog parentDialog;

  DialogCloseListener(Dialog parentDialog)
  {
    this.parentDialog = parentDialog;
  }

  public void windowClosing(WindowEvent we)
  {
    parentDialog.dispose();
  }
}
