package evrovik.raytrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import evrovik.image.ImageWriter;
import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;
import evrovik.scene.Scene;
import evrovik.scene.SceneLexer;
import evrovik.scene.SceneParser;
import evrovik.util.Util;
import evrovik.util.Vector;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RayTracerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static Scene parse(String objects) throws Exception {
		SceneParser p = new SceneParser(new SceneLexer(new ByteArrayInputStream(("scene t {\n"
				+ "  view { eye (0, 0, -100); down (0, 1, 0); lookat (0, 0, 0); distance = 100; }\n"
				+ "  ambient = 0.2; depth = 3;\n"
				+ "  lights { light { (0, 0, -100), 1, (1, 1, 1) } }\n" + objects + "}\n").getBytes())));
		p.scene();
		return p.getScene();
	}

	@Test
	public void tracesSceneAndSavesPPM() throws Exception {
		Scene scene = parse("sphere { (10, 0, 0), 5, (1, 0, 0), 0.2, 0.7, 0, 20, 1, 0, 0 }\n");
		scene.init(40, 30);
		JFrame frame = new JFrame();
		RayTracer tracer = new RayTracer(40, 30, scene.skip, frame);
		tracer.trace(scene);
		frame.dispose();

		// Pixel (x, y) looks through (x - 19, y - 14, 0): the sphere is right of the centre.
		RGBTuple hit = tracer.getImage().getPixel(29, 14);
		assertTrue(hit.getR() > 0.5 && hit.getG() == 0 && hit.getB() == 0);
		RGBTuple left = tracer.getImage().getPixel(9, 14);
		assertEquals("(0.0,0.0,0.0)", left.toString());

		File out = new File(folder.getRoot(), "trace.ppm");
		tracer.getImage().writeImage(0, 0, ImageWriter.getPPMWriter(out.getPath()));
		RGBImage read = Util.readImage(out.getPath());
		assertEquals(40, read.getWidth());
		assertEquals(30, read.getHeight());
		assertEquals((int) Math.min(hit.getR() * 256, 255), (int) Math.round(read.getPixel(29, 14).getR() * 255));
		assertEquals(0, read.getPixel(9, 14).getR(), 0);
	}

	@Test
	public void shadowKeepsOnlyAmbient() throws Exception {
		Scene scene = parse("sphere { (0, 0, 0), 10, (1, 1, 1), 0.2, 0.7, 0, 20, 1, 0, 0 }\n"
				+ "plane { (0, 0, -1), (-100, -100, 50), (0, 1, 0), 200, 200, (1, 1, 1), 0.2, 0.7, 0, 20, 1, 0, 0 }\n"
				+ "sphere { (-20, 0, -150), 10, (1, 1, 1), 0.2, 0.7, 0, 20, 1, 0, 0 }\n");
		RayTracer tracer = new RayTracer(1, 1, 1, null);
		Vector forward = new Vector(0, 0, 1);
		// The sphere stands between the light and (0, 0, 50), but not (60, 0, 50). The small
		// sphere lies on the line from (60, 0, 50) through the light, but beyond the light.
		RGBTuple shadow = tracer.traceOne(scene, new Ray(new Vector(0, 0, 40), forward), 3);
		RGBTuple lit = tracer.traceOne(scene, new Ray(new Vector(60, 0, 40), forward), 3);
		// (ambient 0.2 + diffuse 0.7) times the recombine scale, ambient 0.2 in shadow.
		assertEquals(0.18, shadow.getR(), 1e-9);
		assertTrue(lit.getR() > 0.8);
	}

	@Test
	public void paintShowsOnlyTheNewImage() {
		RayTracer first = new RayTracer(2, 1, 1, null);
		first.getImage().setPixel(0, 0, new RGBTuple(1, 0, 0));
		first.paint(new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
		// A clear pixel of the next image of the same size leaves the target as it was.
		RayTracer second = new RayTracer(2, 1, 1, null);
		second.getImage().setPixel(0, 0, RGBTuple.RGBCLEAR);
		BufferedImage target = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		second.paint(target.getGraphics());
		assertEquals(0, target.getRGB(0, 0) & 0xffffff);
	}

	@Test
	public void recursionStopsAtDepth() throws Exception {
		// A mirror at z = 50 reflects the ray from (-90, 0, 10) into the red sphere.
		Scene scene = parse("sphere { (0, 0, 0), 10, (1, 0, 0), 0.2, 0.7, 0, 20, 1, 0, 0 }\n"
				+ "plane { (0, 0, -1), (-100, -100, 50), (0, 1, 0), 200, 200, (0, 0, 0), 0, 0, 1, 20, 1, 0, 0 }\n");
		scene.bgcolor = new RGBTuple(0, 1, 0);
		RayTracer tracer = new RayTracer(1, 1, 1, null);
		Ray ray = new Ray(new Vector(-90, 0, 10), new Vector(1, 0, 1).normalize());

		// Depth 1: the reflected ray reaches the sphere with no depth left and gets the background.
		RGBTuple one = tracer.traceOne(scene, ray, 1);
		assertEquals(0, one.getR(), 1e-9);
		assertEquals(1, one.getG(), 1e-9);
		// Depth 2: the sphere's own colour, lit by ambient alone on its far side.
		RGBTuple two = tracer.traceOne(scene, ray, 2);
		assertEquals(0.04, two.getR(), 1e-9);
		assertEquals(0, two.getG(), 1e-9);
	}
}
