/*
 * Drives the ray tracer window through its buttons. Load reads the default scene, Trace renders it
 * in the background, and Save writes a PPM that is read back and checked. Loading a missing scene
 * then shows that Trace starts nothing. Components are found by walking the content pane and
 * matched by a button's label or a text field's current text. System.out and System.err share one
 * buffer and are restored in finally.
 */
package evrovik.raytrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;
import evrovik.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RayTracerFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Depth-first, so the list holds every descendant, not only direct children.
	 */
	private static void collect(Container c, List<Component> all) {
		for (Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof Container) {
				collect((Container) child, all);
			}
		}
	}

	/**
	 * Clicks every button with the label, not just the first one.
	 */
	private static void press(List<Component> all, String label) {
		for (Component c : all) {
			if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
				((AbstractButton) c).doClick();
			}
		}
	}

	/**
	 * Returns null when no field holds that text, so the test relies on the frame's default field
	 * values.
	 */
	private static JTextField field(List<Component> all, String text) {
		for (Component c : all) {
			if (c instanceof JTextField && text.equals(((JTextField) c).getText())) {
				return (JTextField) c;
			}
		}
		return null;
	}

	@Test
	public void loadTraceSaveDefaultScene() throws Exception {
		RayTracerFrame frame = new RayTracerFrame();
		List<Component> all = new ArrayList<Component>();
		collect(frame.getContentPane(), all);
		RayTracer tracer = null;
		for (Component c : all) {
			if (c instanceof RayTracer) {
				tracer = (RayTracer) c;
			}
		}
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		System.setErr(new PrintStream(out));
		try {
			press(all, "Load");
			// The log line reports the counts read from the default scene.
			assertTrue(out.toString().contains(" Scene Read: 1 lights, 3 objects"));
			press(all, "Trace");
			// The image starts filled with WHITE itself; the last pixel is traced last.
			long end = System.currentTimeMillis() + 60000;
			// Checks every 50 ms for at most 60 seconds, the last pixel being (1023, 707) of the
			// 1024 by 708 image.
			while (tracer.getImage().getPixel(1023, 707) == RGBTuple.WHITE && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			assertTrue(frame.getTitle().startsWith("Tracing : 100.0 %"));

			File saved = new File(folder.getRoot(), "saved.ppm");
			// The output field is found by its default text and pointed into the temporary folder.
			field(all, "raytrace.ppm").setText(saved.getPath());
			press(all, "Save");
			RGBImage image = Util.readImage(saved.getPath());
			assertEquals(1024, image.getWidth());
			assertEquals(708, image.getHeight());
			// The red sphere left of the centre, the black background at the top.
			RGBTuple sphere = image.getPixel(370, 380);
			// Red must be above 0.3 and more than twice green.
			assertTrue(sphere.getR() > 0.3 && sphere.getG() < sphere.getR() / 2);
			assertEquals(0, image.getPixel(512, 20).getR(), 0);

			// A missing scene leaves no scene, and Trace then starts nothing.
			frame.setTitle("");
			field(all, "default.scn").setText("missing.scn");
			press(all, "Load");
			assertTrue(out.toString().contains(" ! Error reading Scene"));
			// The title was cleared above, so a "Tracing" title here could only come from this
			// press; the 300 ms wait gives a started trace time to set it.
			press(all, "Trace");
			Thread.sleep(300);
			assertFalse(frame.getTitle().startsWith("Tracing"));
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
			frame.dispose();
		}
	}
}
