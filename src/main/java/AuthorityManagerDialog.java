/*
 * Shows the authorities held by RS_AuthorityStore in a modal dialog and edits them. Add builds an
 * RS_Session_Authorization from the fields and hands it to the store, and Remove deletes the
 * selected one by its user name. Each change is followed by refresh, which rebuilds the list from
 * the store, so the list's rows keep the store's array order, which Remove relies on.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the RS authorities of this desktop, and adds and removes them.
 */
public class AuthorityManagerDialog extends Dialog implements ActionListener
{
	/**
	 * Each name's position is the byte value it stands for: refresh looks the name up by the
	 * stored role, and Add stores the selected index, so Monitor is 0 and Control is 1.
	 */
	private static final String[] ROLES = {"Monitor", "Control"};
	/**
	 * Indexed the same way as ROLES: refresh names a stored scheme by its index, and Add stores
	 * the choice index, so picking DKE stores 2.
	 */
	private static final String[] SCHEMES = {"None", "SKE", "DKE", "TKE", "QKE"};

	private List authorityList = new List(8);
	private TextField userField = new TextField(16);
	private TextField passwordField = new TextField(16);
	private Choice roleChoice = new Choice();
	private Choice schemeChoice = new Choice();
	private Checkbox recordableBox = new Checkbox("Recordable", true);
	/**
	 * Shows the outcome of Add and Remove, or the message of a refused authorization.
	 */
	private Label statusLabel = new Label(" ");
	private ActionButton addButton = new ActionButton("Add");
	private ActionButton removeButton = new ActionButton("Remove");
	private ActionButton closeButton = new ActionButton("Close");

	AuthorityManagerDialog(RemoteSharingFrame frame)
	{
		super(frame, "Manage RS authorities", true);
		for(String role : ROLES)
			roleChoice.add(role);
		for(String scheme : SCHEMES)
			schemeChoice.add(scheme);
		passwordField.setEchoChar('*');
		Panel fields = new Panel(new GridLayout(0, 2, 4, 4));
		fields.add(new Label("RS user name"));
		fields.add(userField);
		fields.add(new Label("Password"));
		fields.add(passwordField);
		fields.add(new Label("Role"));
		fields.add(roleChoice);
		fields.add(new Label("Preferred encryption"));
		fields.add(schemeChoice);
		fields.add(recordableBox);
		fields.add(statusLabel);
		statusLabel.setForeground(Color.red);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(closeButton);
		setLayout(new BorderLayout());
		add(authorityList, BorderLayout.NORTH);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		addWindowListener(new DialogCloseListener(this));
		// Fills the list before the dialog is first shown.
		refresh();
		setSize(420, 400);
		setLocationRelativeTo(frame);
	}

	private void refresh()
	{
		authorityList.removeAll();
		// Rows are added in this array's order, so row i of the list is element i of the array
		// until the store changes.
		RS_Session_Authorization[] authorizations = RS_AuthorityStore.getInstance().getAuthorizations();
		for(int i = 0; i < authorizations.length; i++)
			authorityList.add(authorizations[i].getAuthUsername() + " : " + ROLES[authorizations[i].getGrantedRole()]
				+ ", " + SCHEMES[authorizations[i].getPreferredEncryptionScheme()] + (authorizations[i].isRecordable() ? ", recordable" : ""));
	}

	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == addButton)
		{
			try
			{
				// An empty field is no value at all, which the authorization refuses.
				String user = userField.getText().trim();
				String password = passwordField.getText();
				// The selected indexes are cast straight to the role and scheme bytes, which keeps
				// them within the ranges of ROLES and SCHEMES that refresh indexes.
				RS_AuthorityStore.getInstance().createAuthorization(new RS_Session_Authorization(user.length() > 0 ? user : null,
					password.length() > 0 ? password : null, (byte) roleChoice.getSelectedIndex(),
					(byte) schemeChoice.getSelectedIndex(), recordableBox.getState()));
				statusLabel.setText("Added " + user);
				userField.setText("");
				passwordField.setText("");
			}
			catch(IllegalArgumentException e)
			{
				statusLabel.setText(e.getMessage());
			}
			// Runs whether or not the add succeeded, so the list is rebuilt from the store either
			// way.
			refresh();
		}
		else if(event.getSource() == removeButton)
		{
			int index = authorityList.getSelectedIndex();
			if(index != -1)
			{
				// The list's row index picks from a fresh getAuthorizations() array, which matches
				// only while the store keeps the order refresh listed.
				RS_AuthorityStore.getInstance().removeAuthorization(RS_AuthorityStore.getInstance().getAuthorizations()[index].getAuthUsername());
				refresh();
			}
			else
				statusLabel.setText("Select an authority to remove");
		}
		else
			dispose();
	}
}
