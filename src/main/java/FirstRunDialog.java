/*
 * Modal form for the first start. It collects a user name and the message server's host and port,
 * checks them on Save and writes a ConnectionSettings object to the connection file. Save leaves
 * the dialog open with a red status message when the port is not a number, a field is blank or the
 * write fails. Cancel and a successful save both dispose it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

/**
 * Shown at the first start: asks for the user name and the message server's host and port, and
 * saves them as ConnectionSettings in ../service/app.con.
 */
public class FirstRunDialog extends Dialog implements ActionListener
{
	static final String CONNECTION_FILE = "../service" + File.separator + "app.con";

	private TextField userField = new TextField(20);
	private TextField hostField = new TextField("localhost", 20);
	private TextField portField = new TextField("5800", 6);
	private Label statusLabel = new Label(" ");
	private ActionButton saveButton = new ActionButton("Save");
	private ActionButton cancelButton = new ActionButton("Cancel");

	FirstRunDialog(Frame owner)
	{
		super(owner, "Welcome : your connection", true);
		Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
		fields.add(new Label("User name"));
		fields.add(userField);
		fields.add(new Label("Message server host"));
		fields.add(hostField);
		fields.add(new Label("Message server port"));
		fields.add(portField);
		statusLabel.setForeground(Color.red);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(saveButton);
		buttons.add(cancelButton);
		setLayout(new BorderLayout());
		add(fields, BorderLayout.NORTH);
		add(statusLabel, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		saveButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addWindowListener(new DialogCloseListener(this));
		setSize(380, 190);
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == saveButton)
		{
			String user = userField.getText().trim();
			int port;
			try
			{
				// The port is parsed before the blank-field check, so a bad port is reported even
				// when the name is empty. Any int is accepted, negative ones included.
				port = Integer.parseInt(portField.getText().trim());
			}
			catch(NumberFormatException e)
			{
				statusLabel.setText("The port must be a number");
				return;
			}
			if(user.length() == 0 || hostField.getText().trim().length() == 0)
			{
				statusLabel.setText("Give a user name and a host");
				return;
			}
			try
			{
				// The host is trimmed again here and the user name was trimmed above, so the
				// stored settings carry no surrounding spaces.
				ObjectSink.save(CONNECTION_FILE, new ConnectionSettings(user, hostField.getText().trim(), port));
			}
			catch(IOException e)
			{
				FileLogger.log("3", "Connection settings could not be saved", e);
				statusLabel.setText("The settings could not be saved");
				return;
			}
		}
		// Reached by Cancel and by a successful save; each failing check above returns first and
		// keeps the dialog open.
		dispose();
	}
}
