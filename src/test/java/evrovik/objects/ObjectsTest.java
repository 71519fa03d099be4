package evrovik.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import evrovik.patch.Group;
import evrovik.patch.Patch;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

import org.junit.Test;

public class ObjectsTest {

	static final Vector Z = new Vector(0, 0, 1);

	static Ray ray(double x, double y, double z, Vector dir) {
		return new Ray(new Vector(x, y, z), dir);
	}

	@Test
	public void sphere() {
		Sphere s = new Sphere(new Vector(0, 0, 0), 2);
		Intersect hit = s.intersection(ray(0, 0, -10, Z), false);
		assertEquals(8, hit.dist, 1e-9);
		assertEquals("(0.0,0.0,-1.0)", hit.normal.toString());
		// inside asks for the exit point, which refraction follows.
		assertEquals(2, s.intersection(ray(0, 0, -10, Z), true).point.getZ(), 1e-9);
		assertNull(s.intersection(ray(3, 0, -10, Z), false));
		assertNull(s.intersection(ray(0, 0, 10, Z), false));
	}

	@Test
	public void finitePlane() {
		// Spans x and y from -10 to 10 at z = 0.
		Plane p = new Plane(new Vector(0, 0, -1), new Vector(-10, -10, 0), new Vector(0, 1, 0), 20, 20);
		Intersect hit = p.intersection(ray(5, -5, -10, Z), false);
		assertEquals(10, hit.dist, 1e-9);
		assertEquals(0.75, hit.uv.getX(), 1e-9);
		assertEquals(0.25, hit.uv.getY(), 1e-9);
		assertNull(p.intersection(ray(15, 0, -10, Z), false));
		p.makeInfinite();
		assertNotNull(p.intersection(ray(15, 0, -10, Z), false));
	}

	@Test
	public void polygonInsideOutside() {
		Polygon triangle = new Polygon(new Vector[] { new Vector(0, 0, 0), new Vector(10, 0, 0), new Vector(0, 10, 0) });
		assertEquals(10, triangle.intersection(ray(2, 2, -10, Z), false).dist, 1e-9);
		// Inside the bounding box, outside the triangle.
		assertNull(triangle.intersection(ray(8, 8, -10, Z), false));
	}

	@Test
	public void cylinderHeight() {
		Cylinder c = new Cylinder(new Vector(0, 0, 0), new Vector(0, 10, 0), 2);
		Vector x = new Vector(1, 0, 0);
		Intersect hit = c.intersection(ray(-10, 5, 0, x), false);
		assertEquals(8, hit.dist, 1e-9);
		assertEquals("(-1.0,0.0,0.0)", hit.normal.toString());
		assertNull(c.intersection(ray(-10, 12, 0, x), false));
		// Through the open top the far wall is seen from inside.
		Intersect far = c.intersection(ray(0, 12, -3, new Vector(0, -1, 1).normalize()), false);
		assertEquals(2, far.point.getZ(), 1e-6);
	}

	@Test
	public void quadricSizeClip() {
		double[] unitSphere = { 1, 1, 1, 0, 0, 0, 0, 0, 0, -25 };
		Quadric big = new Quadric(new Vector(0, 0, 0), 10, unitSphere);
		assertEquals(15, big.intersection(ray(0, 0, -20, Z), false).dist, 1e-9);
		assertNull(new Quadric(new Vector(0, 0, 0), 4, unitSphere).intersection(ray(0, 0, -20, Z), false));
	}

	@Test
	public void patchAndGroupTakesNearest() {
		Vector[] points = new Vector[16];
		for (int i = 0; i < 16; i++) {
			points[i] = new Vector(10 * (i / 4), 10 * (i % 4), 0);
		}
		Patch flat = new Patch(points);
		Intersect hit = flat.intersection(ray(12, 21, -50, Z), false);
		assertEquals(50, hit.dist, 1e-3);
		assertEquals(12, hit.point.getX(), 1e-3);
		assertEquals(21, hit.point.getY(), 1e-3);
		assertNull(flat.intersection(ray(40, 40, -50, Z), false));

		Sphere near = new Sphere(new Vector(12, 21, -20), 1);
		Group group = new Group(new ObjectIntf[] { flat, near });
		assertEquals(29, group.intersection(ray(12, 21, -50, Z), false).dist, 1e-9);
		assertEquals(50, group.intersection(ray(12, 25, -50, Z), false).dist, 1e-3);
	}
}
