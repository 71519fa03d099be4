/*
 * Axis-aligned box used to prune ray tests. It stores per-axis minimum and maximum corners.
 * intersect finds, per axis, the ray-parameter interval between the two faces and reports a hit
 * when all intervals overlap; an axis with zero direction gives no interval and checks the start
 * coordinate instead.
 */
package evrovik.patch;

import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Box {
	static final double EPSILON = 0.0;
	final double minx, miny, minz;
	final double maxx, maxy, maxz;

	public Box(Vector a, Vector b) {
		minx = Math.min(a.getX(), b.getX());
		miny = Math.min(a.getY(), b.getY());
		minz = Math.min(a.getZ(), b.getZ());

		maxx = Math.max(a.getX(), b.getX());
		maxy = Math.max(a.getY(), b.getY());
		maxz = Math.max(a.getZ(), b.getZ());
	}

	public boolean intersect(Ray ray) {
		Vector dir = ray.dir;
		double x = ray.startpt.getX();
		double y = ray.startpt.getY();
		double z = ray.startpt.getZ();

		double[] boxX = interval(x, dir.getX(), minx, maxx);
		double[] boxY = interval(y, dir.getY(), miny, maxy);
		double[] boxZ = interval(z, dir.getZ(), minz, maxz);

		// A null interval means the ray is parallel to that axis, so the start coordinate must lie
		// inside that slab; with two null axes the third interval always exists and needs no
		// check.
		if (boxX == null || boxY == null || boxZ == null) {
			if (boxX == null && boxY == null) {
				if (inInt(x, minx, maxx) && inInt(y, miny, maxy)) {
					return true;
				} else {
					return false;
				}
			}
			if (boxX == null && boxZ == null) {
				if (inInt(x, minx, maxx) && inInt(z, minz, maxz)) {
					return true;
				} else {
					return false;
				}
			}
			if (boxY == null && boxZ == null) {
				if (inInt(y, miny, maxy) && inInt(z, minz, maxz)) {
					return true;
				} else {
					return false;
				}
			}
			if (boxX == null) {
				// (aHigh - bLow)*(bHigh - aLow) is non-negative exactly when two sorted intervals
				// overlap, since both factors cannot be negative at once; touching ends give zero
				// and count.
				if (inInt(x, minx, maxx) && (boxY[1] - boxZ[0]) * (boxZ[1] - boxY[0]) >= 0) {
					return true;
				} else {
					return false;
				}
			}

			if (boxY == null) {
				if (inInt(y, miny, maxy) && (boxX[1] - boxZ[0]) * (boxZ[1] - boxX[0]) >= 0) {
					return true;
				} else {
					return false;
				}
			}

			if (inInt(z, minz, maxz) && (boxX[1] - boxY[0]) * (boxY[1] - boxX[0]) >= 0) {
				return true;
			}
			return false;
		}

		if ((boxX[1] - boxY[0]) * (boxY[1] - boxX[0]) >= 0
				&& (boxY[1] - boxZ[0]) * (boxZ[1] - boxY[0]) >= 0
				&& (boxX[1] - boxZ[0]) * (boxZ[1] - boxX[0]) >= 0) {

			return true;
		}
		return false;
	}

	public Vector[] getBoundingBox() {
		return new Vector[] { new Vector(minx, miny, minz),
				new Vector(maxx, maxy, maxz) };
	}

	boolean inInt(double a, double x, double y) {
		if (x <= a && a <= y) {
			return true;
		}
		return false;
	}

	/**
	 * Sorted parameters where p0 + t*v reaches a and b; p0=0, v=-2, a=1, b=3 gives {-1.5, -0.5}.
	 */
	double[] interval(double p0, double v, double a, double b) {
		if (v == 0) {
			return null;
		}

		double t1 = (a - p0) / v;
		double t2 = (b - p0) / v;

		double u1 = Math.min(t1, t2);
		double u2 = Math.max(t1, t2);

		return new double[] { u1, u2 };
	}

}
