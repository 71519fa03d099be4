/*
 * Tests the curve editor by painting the 600 by 500 component into an off-screen image and reading
 * single pixels, and by sending it left-button mouse events directly. JUnit builds a new test
 * object, and so a new component, for each test method, so a handle moved in one test does not
 * carry over to another.
 */
package bezier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BezierComponentTest {

	private final BezierComponent component = new BezierComponent(600, 500);

	/**
	 * Paints the component's current state into a new RGB image of the component's size, so two
	 * paintings can be compared pixel for pixel.
	 */
	private BufferedImage paint() {
		BufferedImage image = new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		component.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * Any id other than pressed or dragged goes to mouseReleased.
	 */
	private void mouse(int id, int x, int y) {
		MouseEvent e = new MouseEvent(component, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			component.mousePressed(e);
		} else if (id == MouseEvent.MOUSE_DRAGGED) {
			component.mouseDragged(e);
		} else {
			component.mouseReleased(e);
		}
	}

	@Test
	public void dragHandleMovesCurve() {
		BufferedImage before = paint();
		// Handles at x = 100..400 on y = 250, so the curve runs along y = 250.
		assertEquals(Color.red.getRGB(), before.getRGB(95, 250));
		assertEquals(Color.blue.getRGB(), before.getRGB(250, 250));

		// The press at (102, 248) is two pixels off the first handle at (100, 250) and still picks
		// it up; the drag then puts that handle at (100, 100).
		mouse(MouseEvent.MOUSE_PRESSED, 102, 248);
		mouse(MouseEvent.MOUSE_DRAGGED, 100, 100);
		mouse(MouseEvent.MOUSE_RELEASED, 100, 100);

		BufferedImage after = paint();
		assertEquals(Color.red.getRGB(), after.getRGB(95, 100));
		// B(1/2) = (P0 + 3 P1 + 3 P2 + P3) / 8 = (250, 231.25).
		assertEquals(Color.blue.getRGB(), after.getRGB(250, 231));
		// The old midpoint at (250, 250) is now background black.
		assertEquals(Color.black.getRGB(), after.getRGB(250, 250));

		// After the release a drag moves nothing.
		mouse(MouseEvent.MOUSE_DRAGGED, 300, 300);
		assertArrayEquals(pixels(after), pixels(paint()));
	}

	@Test
	public void pressAwayFromHandlesSelectsNothing() {
		int[] before = pixels(paint());
		// (150, 250) is on the curve but not on a handle, so the press picks nothing and the drag
		// leaves every pixel unchanged.
		mouse(MouseEvent.MOUSE_PRESSED, 150, 250);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 50);
		assertArrayEquals(before, pixels(paint()));
	}

	@Test
	public void subdivisionEndsForNeighbouringPoints() {
		// The two ends are one pixel apart, so the call returns only if subdivision stops once the
		// points are neighbours, and the far end must still be drawn.
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.blue);
		component.drawBezier(g, new Point(10, 10), new Point(10, 10), new Point(11, 10), new Point(11, 10));
		g.dispose();
		assertEquals(Color.blue.getRGB(), image.getRGB(11, 10));
	}

	/**
	 * Reads the whole image row by row into one array, with the scan width equal to the image
	 * width.
	 */
	private static int[] pixels(BufferedImage image) {
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
