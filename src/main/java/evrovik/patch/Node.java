/*
 * Inner tree cell whose box bounds all its children. One constructor samples a square of the
 * patch's parameter space into a grid of leaves. The other starts empty and grows through
 * addChild. intersections skips the whole subtree when the box is missed.
 */
package evrovik.patch;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Util;
import evrovik.util.Vector;

import java.util.LinkedList;

class Node extends Tree {
	LinkedList<Tree> child = new LinkedList<Tree>();

	public Node() {
		box = null;
	}

	/**
	 * Makes depth x depth leaves of side step from (u, v). Each leaf box bounds the surface at its
	 * cell corners, pushed OVERLAP outward, and seeds at the centre. For u=0.5, step=0.25, i=1, it
	 * samples u 0.74 and 1.01 and seeds at 0.875. depth must be at least 1 so bound gets set.
	 */
	public Node(Patch P, double u, double v, double step, int depth) {
		Vector[] bound = null;
		for (int i = 0; i < depth; i++) {
			for (int j = 0; j < depth; j++) {
				double lowU = u + i * step;
				double upU = lowU + step;
				double lowV = v + j * step;
				double upV = lowV + step;

				Vector c00 = P.pointAndDerivatives(lowU - OVERLAP, lowV
						- OVERLAP)[0];
				Vector c01 = P.pointAndDerivatives(lowU - OVERLAP, upV
						+ OVERLAP)[0];
				Vector c10 = P.pointAndDerivatives(upU + OVERLAP, lowV
						- OVERLAP)[0];
				Vector c11 = P.pointAndDerivatives(upU + OVERLAP, upV
						+ OVERLAP)[0];

				Vector[] bound2 = Util.getBoundingBox(new Vector[] { c00, c01,
						c10, c11 });
				Box btemp = new Box(bound2[0], bound2[1]);
				child.add(new Leaf(btemp, lowU + step / 2, lowV + step / 2));
				if (bound == null) {
					bound = bound2;
				} else {
					bound = Util.getBoundingBox(new Vector[] { bound2[0],
							bound2[1], bound[0], bound[1] });
				}
			}
		}

		box = new Box(bound[0], bound[1]);
	}

	/**
	 * The no-argument constructor leaves box null, so the first child's box is taken whole and
	 * later children widen it.
	 */
	public void addChild(Tree t) {
		Vector[] bound;
		Vector[] tBound = t.box.getBoundingBox();
		if (box == null) {
			bound = tBound;
		} else {
			Vector[] bound2 = box.getBoundingBox();
			bound = Util.getBoundingBox(new Vector[] { tBound[0], tBound[1],
					bound2[0], bound2[1] });
		}
		child.add(t);
		box = new Box(bound[0], bound[1]);
	}

	public Intersect[] intersections(Ray ray, Patch patch, boolean frontFace) {
		if (!box.intersect(ray)) {
			return new Intersect[] {};
		}
		LinkedList<Intersect> result = new LinkedList<Intersect>();
		for (Tree t : child) {
			Intersect[] isect = t.intersections(ray, patch, frontFace);
			for (int i = 0; i < isect.length; i++) {
					result.add(isect[i]);
			}
		}
		return result.toArray(new Intersect[0]);
	}

}
