/*
 * Tests textures on a white unit-square plane: checker cells, which class each numbered factory
 * returns, normals tilted by bumps, the turbulence colour range, and image textures read from PPM
 * files in a temporary folder. at builds an Intersect that holds only uv, so colorAt can be tested
 * without tracing a ray.
 */
package evrovik.objects.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectCoef;
import evrovik.objects.Plane;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextureTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final RGBTuple WHITE = new RGBTuple(1, 1, 1);

	/**
	 * Returns a new plane each time, with a white colour and all seven coefficients zero.
	 */
	static Plane plane() {
		// The unit square at z = 0, facing the rays from z < 0.
		Plane p = new Plane(new Vector(0, 0, -1), new Vector(0, 0, 0), new Vector(0, 1, 0), 1, 1);
		p.setObjectCoef(new ObjectCoef(WHITE, new double[7]));
		return p;
	}

	/**
	 * Only uv is set; every other field keeps its default.
	 */
	static Intersect at(double u, double v) {
		Intersect i = new Intersect();
		i.uv = new Vector(u, v, 0);
		return i;
	}

	@Test
	public void checkerAlternates() {
		// With cell size 1, the colour follows the parity of floor(u) + floor(v): even gives the
		// object's white, odd gives the given black.
		CheckerTexture checker = new CheckerTexture(1, new RGBTuple(0, 0, 0), plane());
		assertEquals("(1.0,1.0,1.0)", checker.colorAt(at(0.5, 0.5)).toString());
		assertEquals("(0.0,0.0,0.0)", checker.colorAt(at(1.5, 0.5)).toString());
		assertEquals("(0.0,0.0,0.0)", checker.colorAt(at(0.5, 1.5)).toString());
		assertEquals("(1.0,1.0,1.0)", checker.colorAt(at(1.5, 1.5)).toString());
	}

	@Test
	public void forNumberChoosesTexture() {
		// The array index is the texture number. Entry 9 shows that a number past the named kinds
		// falls back to AlgebraicTexture; bump number 5 falls back to BumpTexture in the same way.
		Class<?>[] algebraic = { AlgebraicTexture.class, RingTexture.class, VerticalTexture.class, HorizontalTexture.class,
				TurbulanceTexture3D.class, Marble.class, Wood.class, RandomBump3D.class, Simple.class, AlgebraicTexture.class };
		for (int n = 0; n < algebraic.length; n++) {
			assertEquals(algebraic[n], AlgebraicTexture.forNumber(n, 10, WHITE, 2, 8, null).getClass());
		}
		Class<?>[] bump = { BumpTexture.class, RingBump.class, VerticalBump.class, HorizontalBump.class, NoiseBump.class,
				BumpTexture.class };
		for (int n = 0; n < bump.length; n++) {
			assertEquals(bump[n], BumpTexture.forNumber(n, 0.25, 0.25, 0.5, null).getClass());
		}
	}

	@Test
	public void bumpTiltsNormal() {
		Ray ray = new Ray(new Vector(0.5, 0.5, -10), new Vector(0, 0, 1));
		// Bump 0 leaves the plane's normal as it is, while bump 2 tilts it by more than 0.1 in x
		// and keeps it at unit length.
		Vector flat = BumpTexture.forNumber(0, 0.25, 0.25, 0.5, plane()).intersection(ray, false).normal;
		assertEquals("(0.0,0.0,-1.0)", flat.toString());
		Vector tilted = BumpTexture.forNumber(2, 0.25, 0.25, 0.5, plane()).intersection(ray, false).normal;
		assertNotEquals(0, tilted.getX(), 0.1);
		assertEquals(1, tilted.length(), 1e-9);
		// The noise grid tiles: 8 cells of 0.25 repeat every 8 scaled units.
		NoiseBump noise = (NoiseBump) BumpTexture.forNumber(4, 0.25, 0.25, 0.5, plane());
		assertEquals(noise.valueAt(1.5, 0.5), noise.valueAt(9.5, 0.5), 1e-12);
	}

	@Test
	public void turbulenceWithSmallScale() {
		Intersect hit = plane().intersection(new Ray(new Vector(0.5, 0.5, -10), new Vector(0, 0, 1)), false);
		// Even with scale 1, turbulence keeps the red channel within 0 to 1.
		RGBTuple c = AlgebraicTexture.forNumber(4, 1, new RGBTuple(0, 0, 0), 2, 8, plane()).colorAt(hit);
		assertTrue(c.getR() >= 0 && c.getR() <= 1);
	}

	@Test
	public void imageTextureReadsPPM() throws Exception {
		// An ASCII P3 image, 2 by 2 with maximum 255, whose pixels in row order are red, green,
		// blue and white.
		File ppm = folder.newFile("tex.ppm");
		FileWriter w = new FileWriter(ppm);
		// Samples may be padded with several spaces or a tab.
		w.write("P3\n# two by two\n2  2\n255\n255 0 0  0 255 0\n\t0 0 255\n255 255 255\n");
		w.close();
		ImageTexture texture = new ImageTexture(ppm.getPath(), plane());
		// u selects the column and v the row, each in halves: (0.6, 0.1) is column 1, row 0, and
		// (0.1, 0.6) is column 0, row 1.
		assertEquals("(1.0,0.0,0.0)", texture.colorAt(at(0.1, 0.1)).toString());
		assertEquals("(0.0,1.0,0.0)", texture.colorAt(at(0.6, 0.1)).toString());
		assertEquals("(0.0,0.0,1.0)", texture.colorAt(at(0.1, 0.6)).toString());
		// uv past 1 or below 0 tiles the image.
		assertEquals("(1.0,0.0,0.0)", texture.colorAt(at(1.1, 0.1)).toString());
		// -0.9 wraps to 0.1, the same red pixel as at (0.1, 0.1).
		assertEquals("(1.0,0.0,0.0)", texture.colorAt(at(-0.9, 0.1)).toString());
		try {
			new ImageTexture(new File(folder.getRoot(), "missing.ppm").getPath(), plane());
			fail("a missing image must fail");
		} catch (RuntimeException expected) {
			// The failure must name the file it could not read.
			assertTrue(expected.getMessage().contains("missing.ppm"));
		}
	}
}
