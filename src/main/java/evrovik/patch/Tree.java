/*
 * Bounding-box cell for patch ray tests; subclasses must set box before intersects is called.
 */
package evrovik.patch;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;

abstract class Tree {
	static final double OVERLAP = 0.01;
	Box box;

	public boolean intersects(Ray ray) {
		return box.intersect(ray);
	}

	public abstract Intersect[] intersections(Ray ray, Patch patch,
			boolean frontFace);

}
