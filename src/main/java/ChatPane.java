import java.awt.Component;
import java.awt.Dimension;

/**
 * A view of text blocks, spacers and icons, one below the other.
 */
public class ChatPane extends TableView
{
	ChatPane(int columns)
	{
		setColumns(columns);
	}

	public TableView getView()
	{
		return this;
	}

	public void append(Component component)
	{
		addRow(component);
	}

	public void addBlock(TextBlock block)
	{
		append(block);
	}

	public void addText(String text)
	{
		TextBlock block = new TextBlock();
		block.setText(text);
		append(block);
	}

	/** A gap of 4 pixels. */
	public void addSpacer()
	{
		append(gap(4));
	}

	/** A gap of one line. */
	public void addBreak()
	{
		append(gap(14));
	}

	private Component gap(final int height)
	{
		return new Component()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(1, height);
			}
		};
	}
}
