import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The dialog in which the user picks a file to open.
 */
public class FileChooserDialog extends FileDialog
{
	FileChooserDialog(Frame owner, String title, String directory)
	{
		super(owner, title, FileDialog.LOAD);
		if(directory.length() > 0)
			setDirectory(directory);
	}
}
