/*
 * Row panel that puts a label, padded as " name : ", to the west of a given component, coloring it
 * black when it matches the session's user name.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;

/**Represents a row showing a label before a component*/
public class LabeledRow extends Panel
{
	LabeledRow(ColorScheme scheme, String label, Component content)
	{
		// If any argument is null the panel stays empty.
		if(label != null && scheme != null && content != null)
		{
			setLayout(new BorderLayout());
		
			TextLabel nameLabel = new TextLabel(new StringBuffer(" ").append(label).append(" : ").toString());
			nameLabel.setFont(scheme.getFont());
			colorLabel(label, nameLabel, scheme);
						
			add(nameLabel, BorderLayout.WEST);
			add(content, BorderLayout.CENTER);
		}
	}
	
	private void colorLabel(String label, TextLabel nameLabel, ColorScheme scheme)
	{
		try
		{
			// A failure to get the user name is reported and leaves the default color.
			if(Session.getUserName().equalsIgnoreCase(label))
				nameLabel.setForeground(Color.black);
			else
				nameLabel.setForeground(scheme.getTextColor());
		}
		catch(AppException ex) {Config.report(ex);}
	}
}
