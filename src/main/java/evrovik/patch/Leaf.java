/*
 * Bottom tree cell: it runs the patch's Newton search from its stored (u, v) only when the ray
 * hits its box.
 */
package evrovik.patch;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;

class Leaf extends Tree {
	double u, v;

	public Leaf(Box b, double u, double v) {
		box = b;
		this.u = u;
		this.v = v;
	}

	public Intersect[] intersections(Ray ray, Patch patch, boolean frontFace) {
		if (box.intersect(ray)) {
			Intersect i = patch.intersection(ray, frontFace, u, v);
			if (i != null) {
				return new Intersect[] { i };
			}
		}
		return new Intersect[] {};
	}
}
