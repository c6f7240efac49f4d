/*
 * Modal form owned by the remote sharing frame. Start builds a SessionDescriptor with a fresh id
 * from the fields and hands it to the frame, with a user@host title. Both Start and Cancel dispose
 * the dialog, whatever the outcome.
 */
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks for the remote host, the RS user name and password and whether to monitor or control,
 * and starts the session.
 */
public class NewSessionDialog extends Dialog implements ActionListener
{
	private RemoteSharingFrame frame;
	private TextField hostField = new TextField("localhost", 20);
	private TextField userField = new TextField(20);
	private TextField passwordField = new TextField(20);
	private Choice typeChoice = new Choice();
	private ActionButton startButton = new ActionButton("Start");
	private ActionButton cancelButton = new ActionButton("Cancel");

	NewSessionDialog(RemoteSharingFrame frame)
	{
		super(frame, "Start new session", true);
		this.frame = frame;
		passwordField.setEchoChar('*');
		typeChoice.add("Monitor");
		typeChoice.add("Control");
		Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
		fields.add(new Label("Remote host"));
		fields.add(hostField);
		fields.add(new Label("RS user name"));
		fields.add(userField);
		fields.add(new Label("Password"));
		fields.add(passwordField);
		fields.add(new Label("Session"));
		fields.add(typeChoice);
		setLayout(new BorderLayout());
		add(fields, BorderLayout.CENTER);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(startButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		startButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addWindowListener(new DialogCloseListener(this));
		setSize(360, 190);
		setLocationRelativeTo(frame);
	}

	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == startButton)
		{
			String host = hostField.getText().trim();
			// The choice index becomes the session type: Monitor, added first, gives 0 and Control
			// gives 1. Host and user name are trimmed, but the password is kept exactly as typed.
			SessionDescriptor descriptor = new SessionDescriptor(SessionDescriptor.nextId(), (byte) typeChoice.getSelectedIndex(),
				host, userField.getText().trim(), passwordField.getText());
			try
			{
				// With user name demo and host localhost, the title is demo@localhost.
				frame.addSession(descriptor, userField.getText().trim() + "@" + host);
			}
			catch(Exception e)
			{
				// Any exception from addSession goes to Config.report and the dialog still closes,
				// so a failed start has to be retried from a new dialog.
				Config.report(e);
			}
		}
		dispose();
	}
}
