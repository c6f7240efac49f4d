/*
 * A panel whose validate invalidates itself and then revalidates its parent container.
 */
import java.awt.LayoutManager;

final class ValidatingPanel extends BufferedPanel
{
  //Constructor
  ValidatingPanel(LayoutManager layout)
  {
    super(layout);
  }

  public void validate()
  {
    invalidate();
    this.getParent().validate();
  }
}
