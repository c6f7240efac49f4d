import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dialogs that tell the user something and take an answer.
 */
public class MessageDialog extends Dialog implements ActionListener
{
	private Object answer = null;
	private String okLabel;

	private MessageDialog(Frame owner, String title, Dimension size, Hashtable lines, boolean resizable, int alignment, String[] buttons, boolean modal)
	{
		super(owner, title, modal);
		setSize(size);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		setResizable(resizable);
		setLayout(new BorderLayout());
		Panel text = new Panel(new SpacedLayout(SpacedLayout.VERTICAL));
		Vector keys = TextUtils.sortedKeys(lines);
		for(int i = 0; i < keys.size(); i++)
		{
			Label line = new Label((String) keys.get(i), alignment);
			if(Boolean.TRUE.equals(lines.get(keys.get(i))))
				line.setFont(new Font("Dialog", Font.BOLD, 12));
			text.add(line);
		}
		add(text, BorderLayout.CENTER);
		Panel buttonPanel = new Panel(new FlowLayout());
		okLabel = buttons[0];
		for(int i = 0; i < buttons.length; i++)
		{
			if(buttons[i] == null || buttons[i].equals("n/a"))
				continue;
			ActionButton button = new ActionButton(buttons[i]);
			button.addActionListener(this);
			buttonPanel.add(button);
		}
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
	}

	/** The first button answers its label; any other button, or closing, answers null. */
	public void actionPerformed(ActionEvent e)
	{
		if(((ActionButton) e.getSource()).getLabel().equals(okLabel))
			answer = okLabel;
		dispose();
	}

	/**
	 * Shows the lines (keys of the table, a TRUE value makes a line bold) under the title.
	 * @param buttons the labels of the buttons; a null or "n/a" label is left out
	 * @param modal   a modal dialog waits for the answer, any other answers null at once
	 * @return the first button's label when it was pressed, else null
	 */
	public static Object show(Frame owner, String title, Dimension size, Hashtable lines, boolean resizable, int alignment, String[] buttons, boolean modal)
	{
		MessageDialog dialog = new MessageDialog(owner, title, size, lines, resizable, alignment, buttons, modal);
		dialog.setVisible(true);
		return dialog.answer;
	}

	/** A modal question with Ok and Cancel buttons. */
	public static Object show(Frame owner, String title, Dimension size, Hashtable lines, boolean resizable, int alignment)
	{
		return show(owner, title, size, lines, resizable, alignment, new String[]{" Ok ", " Cancel "}, true);
	}

	/** Tells the user that what was asked can't be done. */
	public static void alert()
	{
		Hashtable lines = new Hashtable(0);
		lines.put(" This can't be done. Please check what you gave and try again.", Boolean.FALSE);
		show(Application.getMainFrame(), "Alert !!!", new Dimension(420, 115), lines, false, 0, new String[]{" Ok ", null}, true);
	}

	/** @return a component that shows the image */
	public static Component createIcon(final Image image)
	{
		return new Component()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(Math.max(image.getWidth(null), 1), Math.max(image.getHeight(null), 1));
			}

			public void paint(Graphics g)
			{
				g.drawImage(image, (getWidth() - image.getWidth(null)) / 2, (getHeight() - image.getHeight(null)) / 2, this);
			}
		};
	}
}
