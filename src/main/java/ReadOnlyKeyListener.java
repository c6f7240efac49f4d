import java.awt.TextArea;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Blocks typing in a text area while it is not editable.
 */
public class ReadOnlyKeyListener extends KeyAdapter
{
	private final TextArea area;

	ReadOnlyKeyListener(TextArea area)
	{
		this.area = area;
	}

	public void keyTyped(KeyEvent event)
	{
		if(!area.isEditable())
			event.consume();
	}
}
