/*
 * Shows a blue "Details..." label with a hand cursor; a click opens a modal dialog, built fresh
 * each time, with the session's RS user, host and type from its SessionDescriptor. "End session"
 * passes the session id to SessionCloser.close before closing the dialog, while "Close" only
 * closes it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The link, beside a background session, that opens the session's details with a button that
 * ends it.
 */
public class DialogPlaceholder extends TextLabel
{
	private SessionDescriptor descriptor;
	private RemoteSharingFrame frame;

	DialogPlaceholder(SessionDescriptor descriptor, RemoteSharingFrame frame)
	{
		super("Details...");
		this.descriptor = descriptor;
		this.frame = frame;
		setForeground(Color.blue);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				openDetails();
			}
		});
	}

	void openDetails()
	{
		// Owned by the frame, so it blocks that frame while open.
		final Dialog details = new Dialog(frame, "RS session " + descriptor.getSessionId(), true);
		details.setLayout(new BorderLayout());
		Panel lines = new Panel(new GridLayout(0, 1));
		lines.add(new Label(" RS user : " + descriptor.getRsUser()));
		lines.add(new Label(" From : " + descriptor.getHost()));
		// Type 3 reads as controlled; any other value reads as monitored.
		lines.add(new Label(" Type : " + (descriptor.getSessionType() == 3 ? "controlled" : "monitored")));
		details.add(lines, BorderLayout.CENTER);
		ActionButton end = new ActionButton("End session");
		ActionButton close = new ActionButton("Close");
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves both buttons: any source but the Close button ends the
				// session.
				if(e.getSource() != close)
					SessionCloser.close(descriptor.getSessionId());
				details.dispose();
			}
		};
		end.addActionListener(listener);
		close.addActionListener(listener);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(end);
		buttons.add(close);
		details.add(buttons, BorderLayout.SOUTH);
		details.addWindowListener(new DialogCloseListener(details));
		details.setSize(320, 170);
		details.setLocationRelativeTo(frame);
		// The dialog is modal, so this call returns only once the dialog is disposed.
		details.setVisible(true);
	}
}
