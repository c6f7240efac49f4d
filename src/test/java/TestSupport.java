import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a user that answers the dialogs that open, and a log-in without a server.
 */
class TestSupport
{
	/** Titles of the dialogs answered, in order */
	static final List<String> answered = new Vector<>();

	private static AWTEventListener answerer;

	/**
	 * From now on each dialog that opens is answered by pressing the button with the label (or
	 * closed, when the label is null or no such button is there). Open a modal dialog on the
	 * event thread (EventQueue.invokeAndWait): one opened from the test thread may be disposed
	 * before its modal wait starts, and that wait then never ends.
	 */
	static synchronized void answerDialogs(final String buttonLabel)
	{
		stopAnswering();
		answerer = new AWTEventListener()
		{
			public void eventDispatched(AWTEvent event)
			{
				if(event.getID() != WindowEvent.WINDOW_OPENED || !(event.getSource() instanceof Dialog))
					return;
				final Dialog dialog = (Dialog) event.getSource();
				answered.add(dialog.getTitle());
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						Button button = (buttonLabel == null) ? null : findButton(dialog, buttonLabel);
						if(button != null)
							for(ActionListener listener : button.getActionListeners())
								listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
						if(dialog.isDisplayable())
							dialog.dispose();
					}
				});
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(answerer, AWTEvent.WINDOW_EVENT_MASK);
	}

	static synchronized void stopAnswering()
	{
		if(answerer != null)
			Toolkit.getDefaultToolkit().removeAWTEventListener(answerer);
		answerer = null;
	}

	static Button findButton(Container container, String label)
	{
		for(Component component : container.getComponents())
		{
			if(component instanceof Button && ((Button) component).getLabel().trim().equals(label.trim()))
				return (Button) component;
			if(component instanceof Container)
			{
				Button found = findButton((Container) component, label);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/** @return the first component of the type within the container; with text, the first such label showing it */
	static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for(Component component : container.getComponents())
		{
			if(type.isInstance(component) && (text == null || component instanceof Label && text.equals(((Label) component).getText())))
				return type.cast(component);
			T found = (component instanceof Container) ? find((Container) component, type, text) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	/** Waits up to 15 seconds for the condition, then asserts it. */
	static void await(BooleanSupplier condition) throws InterruptedException
	{
		for(int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/** Logs the user in as the message server would, without one. */
	static void logIn(String user, int rsSessions)
	{
		NetworkAddress address = new NetworkAddress();
		address.setIpAddress("127.0.0.1");
		Session.begin(user, 1, address, rsSessions);
	}

	/** Closes every window left open. */
	static void disposeWindows()
	{
		for(Window window : Window.getWindows())
			window.dispose();
	}
}
