/*
 * Tests a TriangleFrame by building one per test, finding its BaryCentric component in the content
 * pane, and painting it into an offscreen image. One test enters a temporary file path in the
 * first text field found, clicks the first button found, and checks the saved PPM's size and
 * corner colours. The other drags a corner and checks that the image is dropped during the drag
 * and rebuilt after release. Each frame is disposed after its test.
 */
package triangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;
import evrovik.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TriangleFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final TriangleFrame frame = new TriangleFrame();
	private final BaryCentric bary = find(frame.getContentPane(), BaryCentric.class);

	@After
	public void dispose() {
		frame.dispose();
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type) {
		// Depth-first search in component order: returns the first match, even one nested in a
		// child container, and null if there is none.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void paint() {
		// Painting at this fixed size is what makes the component shade, so each test paints
		// before saving or reading the image.
		Graphics g = new BufferedImage(600, 500, BufferedImage.TYPE_INT_ARGB).getGraphics();
		bary.paint(g);
		g.dispose();
	}

	@Test
	public void saveImageWritesShadedTriangle() throws Exception {
		paint();
		File out = folder.newFile("shaded.ppm");
		find(frame.getContentPane(), JTextField.class).setText(out.getPath());
		find(frame.getContentPane(), JButton.class).doClick();

		assertTrue(new String(Files.readAllBytes(out.toPath())).startsWith("P3"));
		RGBImage image = Util.readImage(out.getPath());
		// Corners (200,166), (400,166) and (300,333); the image is their bounding box from (200,166).
		assertEquals(200, image.getWidth());
		assertEquals(167, image.getHeight());
		assertDominant(image.getPixel(6, 2), 0);
		assertDominant(image.getPixel(194, 2), 1);
		assertDominant(image.getPixel(100, 162), 2);
		// Outside the triangle the pixels stay clear and are written as black.
		assertEquals(0, image.getPixel(2, 160).getR(), 0);
	}

	private static void assertDominant(RGBTuple pixel, int channel) {
		double[] c = { pixel.getR(), pixel.getG(), pixel.getB() };
		assertTrue(c[channel] > 0.8);
		// Channel 0 is red, 1 green and 2 blue; for channel 1 the two others checked are (1+1)%3 =
		// 2 and (1+2)%3 = 0.
		assertTrue(c[(channel + 1) % 3] < 0.2 && c[(channel + 2) % 3] < 0.2);
	}

	@Test
	public void dragShadesAgainOnRelease() {
		paint();
		bary.mousePressed(new MouseEvent(bary, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 166, 1, false, MouseEvent.BUTTON1));
		bary.mouseDragged(new MouseEvent(bary, MouseEvent.MOUSE_DRAGGED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
		paint();
		// While the corner is held only the outline is drawn, and the old image is dropped.
		assertNull(bary.getImage());

		bary.mouseReleased(new MouseEvent(bary, MouseEvent.MOUSE_RELEASED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
		paint();
		// Moving the left corner from x 200 to x 100 widens the box to span x 100 to 400.
		assertEquals(300, bary.getImage().getWidth());
		assertEquals(233, bary.getImage().getHeight());
	}
}
