import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Sends the close event to the panel, which exits the application.
 */
final class WindowClosingAdapter extends WindowAdapter
{
    private final WebServerControlPanel panel;

    // class constructor
    //
    WindowClosingAdapter(WebServerControlPanel panel)
    {
        this.panel = panel;
    }

    // method that is called when the window is in the process of closing.
    // Simply inform the control panel that the application must be exited
    //
    public void windowClosing(WindowEvent event)
    {
        panel.exitApplication();
    }
}
