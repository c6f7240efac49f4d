/*
 * Matches the traffic chart's tab bar width to the chart whenever the chart is resized.
 */
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class TrafficResizeListener extends ComponentAdapter
{
  private final RemoteSharingFrame parent;

  TrafficResizeListener(RemoteSharingFrame parent)
  {
    this.parent = parent;
  }

  public void componentResized(ComponentEvent ce)
  {
    parent.trafficChart.getTabBar().setWidth(parent.trafficChart.getSize().width);
    // The bar is invalidated first so that the chart's validate lays out the resized bar again.
    parent.trafficChart.getTabBar().invalidate();
    parent.trafficChart.validate();
  }
}
