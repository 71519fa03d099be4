package evrovik.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
		Intersect far = c.intersection(ray(1, 12, -3, new Vector(0, -1, 1).normalize()), false);
		assertEquals(Math.sqrt(3), far.point.getZ(), 1e-6);
		// The normal is the far point's own, turned toward the ray.
		assertEquals(-0.5, far.normal.getX(), 1e-6);
		assertEquals(-Math.sqrt(0.75), far.normal.getZ(), 1e-6);
		// u stays within [0, 1] all the way round.
		for (int i = 0; i < 8; i++) {
			double a = i * Math.PI / 4;
			double u = c.intersection(ray(10 * Math.cos(a), 5, 10 * Math.sin(a), new Vector(-Math.cos(a), 0, -Math.sin(a))), false).uv.getX();
			assertTrue(u >= 0 && u <= 1);
		}
	}

	@Test
	public void quadricSizeClip() {
		double[] unitSphere = { 1, 1, 1, 0, 0, 0, 0, 0, 0, -25 };
		Quadric big = new Quadric(new Vector(0, 0, 0), 10, unitSphere);
		assertEquals(15, big.intersection(ray(0, 0, -20, Z), false).dist, 1e-9);
		assertNull(new Quadric(new Vector(0, 0, 0), 4, unitSphere).intersection(ray(0, 0, -20, Z), false));
		// The u direction is a tangent, so v is one as well.
		Intersect side = big.intersection(ray(-20, 0, 0, new Vector(1, 0, 0)), false);
		assertEquals(0, side.uDir.dot(side.normal), 1e-9);
		assertEquals(1, side.vDir.length(), 1e-9);
		// For the cone x^2 + y^2 = z^2 the ray gives a negative a, and the nearer root still wins.
		Quadric cone = new Quadric(new Vector(0, 0, 0), 100, new double[] { 1, 1, -1, 0, 0, 0, 0, 0, 0, 0 });
		assertEquals(19, cone.intersection(ray(1, 0, -20, Z), false).dist, 1e-9);
	}

	@Test
	public void patchAndGroupTakesNearest() {
		Vector[] points = new Vector[16];
		for (int i = 0; i < 16; i++) {
			points[i] = new Vector(10 * (i / 4), 10 * (i % 4), 50);
		}
		Patch flat = new Patch(points);
		Intersect hit = flat.intersection(ray(12, 21, 0, Z), false);
		assertEquals(50, hit.dist, 1e-3);
		assertEquals(12, hit.point.getX(), 1e-3);
		assertEquals(21, hit.point.getY(), 1e-3);
		assertNull(flat.intersection(ray(40, 40, 0, Z), false));
		// A ray from the origin finds the same point.
		Intersect fromOrigin = flat.intersection(ray(0, 0, 0, new Vector(12, 21, 50).normalize()), false);
		assertEquals(12, fromOrigin.point.getX(), 1e-3);
		assertEquals(21, fromOrigin.point.getY(), 1e-3);

		Sphere near = new Sphere(new Vector(12, 21, 30), 1);
		Group group = new Group(new ObjectIntf[] { flat, near });
		assertEquals(29, group.intersection(ray(12, 21, 0, Z), false).dist, 1e-9);
		assertEquals(50, group.intersection(ray(12, 25, 0, Z), false).dist, 1e-3);
	}
}
