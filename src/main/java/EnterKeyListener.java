import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter pressed in a field acts as a press of the button.
 */
public class EnterKeyListener extends KeyAdapter
{
	private final ActionButton button;
	private final ActionListener listener;

	EnterKeyListener(ActionButton button, ActionListener listener)
	{
		this.button = button;
		this.listener = listener;
	}

	public void keyPressed(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.VK_ENTER)
			listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}
}
