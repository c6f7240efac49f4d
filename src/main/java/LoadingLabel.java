import java.awt.Label;

/**
 * The centred label shown while something loads.
 */
public class LoadingLabel extends Label
{
	LoadingLabel(String text)
	{
		super(text, Label.CENTER);
	}
}
