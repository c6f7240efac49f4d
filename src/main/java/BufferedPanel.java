/*
 * Paints the panel and its children into an off-screen image, then copies that image to the screen
 * in one draw, with an optional overlay image blended on top at 20% opacity. The buffer is created
 * lazily in paint at the panel's current size and dropped on hide, resize and invalidate, so the
 * next paint builds one that matches the new size.
 */
import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class BufferedPanel extends Panel {

    /**
     * Off-screen image reused across paints; null means the next paint creates it.
     */
    Image bufferImage = null;
    Image overlay = null;

    BufferedPanel() {
        initListeners();
    }

    BufferedPanel(LayoutManager manager) {
        super(manager);
        initListeners();
    }

    private void initListeners() {
        addComponentListener(new ComponentAdapter() {

            public void componentHidden(ComponentEvent event) {
                if (bufferImage != null) {
                    bufferImage.flush();
                }

                bufferImage = null;
            }

            public void componentResized(ComponentEvent event) {
                if (bufferImage != null) {
                    bufferImage.flush();
                }

                bufferImage = null;
            }
        });
    }

    public Image getOverlay() {
        return overlay;
    }

    public void invalidate() {
        if (bufferImage != null) {
            bufferImage.flush();
        }

        bufferImage = null;
        super.invalidate();
    }

    /**
     * Clearing and clipping the buffer to the full size before super.paint keeps the previous
     * frame from showing through; the buffer's Graphics is disposed only after the copy to the
     * screen.
     */
    public void paint(Graphics graphics) {
        int width = getWidth();
        int height = getHeight();

        if (bufferImage == null) {
            bufferImage = createImage(width, height);
        }

        Graphics2D bufferGraphics = (Graphics2D) bufferImage.getGraphics();
        bufferGraphics.clearRect(0, 0, width, height);
        bufferGraphics.setClip(0, 0, width, height);
        super.paint(bufferGraphics);

        if (overlay != null) {
            bufferGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.20f));
            bufferGraphics.drawImage(overlay, 0, 0, this);
        }

        graphics.drawImage(bufferImage, 0, 0, this);
        bufferGraphics.dispose();
    }

    public void setOverlay(Image overlay) {
        this.overlay = overlay;
    }

    /**
     * Skips the background clear that Component.update does before paint, since paint draws the
     * whole buffer over the panel.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }
}
