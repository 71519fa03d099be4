/*
 * Ray intersection with a bicubic Bézier patch given by 16 control points. The constructor stores
 * their coordinates in three 4x4 matrices and builds a two-level box tree over the unit (u, v)
 * square. A ray query walks that tree and runs a Newton search from each hit leaf's centre. It
 * keeps the nearest result. pointAndDerivatives serves both tree building and the search, so Gx,
 * Gy and Gz must be filled before the tree is built.
 */
package evrovik.patch;

import evrovik.objects.Object3D;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

import java.text.DecimalFormat;

/**
 * Parametric Bicubic Patch.
 */
public class Patch extends Object3D {
	final static int NUM_POINTS = 16;
	final static int SIDE_POINTS = 4;
	final static double EPSILON = 0.001;
	final static double OVERLAP = 0.01;
	final static double BOUND = 100000.0;
	final static int MAX_ITER = 35;
	final static DecimalFormat fmt = new DecimalFormat("0.00");
	final static Matrix M = Matrix.bezierMatrix();
	final static Matrix MP = Matrix.bezierPrimeMatrix();
	final static Matrix MT = M.transpose();
	final static Matrix MPT = MP.transpose();

	final static int DIVISIONS = 2;
	final static int DEPTH = 2;

	// Data for X of the patch points.
	// [0][0] [0][1] [0][2] [0][3]
	// [1][0] [1][1] [1][2] [1][3]
	// [2][0] [2][1] [2][2] [2][3]
	// [3][0] [3][1] [3][2] [3][3]
	Matrix Gx = null;
	Matrix Gy = null;
	Matrix Gz = null;
	Tree tree;

	public Patch(Vector[] p) {
		Gx = new Matrix(SIDE_POINTS, SIDE_POINTS);
		Gy = new Matrix(SIDE_POINTS, SIDE_POINTS);
		Gz = new Matrix(SIDE_POINTS, SIDE_POINTS);

		double[][] datax = Gx.getData();
		double[][] datay = Gy.getData();
		double[][] dataz = Gz.getData();

		for (int row = 0; row < SIDE_POINTS; row++) {
			for (int col = 0; col < SIDE_POINTS; col++) {
				// p must hold at least 16 points, read row by row: p[4*row + col] fills cell
				// [row][col].
				Vector el = p[row * SIDE_POINTS + col];
				datax[row][col] = el.getX();
				datay[row][col] = el.getY();
				dataz[row][col] = el.getZ();
			}
		}

		Node root = new Node();
		tree = root;

		// Four nodes start at u and v of 0 and 0.5, each with 2 x 2 cells of side 0.25, giving 16
		// leaves over the unit square.
		for (int i = 0; i < DIVISIONS; i++) {
			for (int j = 0; j < DIVISIONS; j++) {
				root.addChild(new Node(this, i * 0.5, j * 0.5, 0.25, DEPTH));
			}
		}

	}

	/**
	 * Seeks (u, v) where the surface point lies on both planes vec1·p = s1 and vec2·p = s2, whose
	 * shared line is the ray. It returns the point, unit normal, (u, v, 0) and both tangents. It
	 * returns null when the residual grows, u or v leave ±BOUND, or MAX_ITER steps pass with no
	 * converged point inside the unit square.
	 */
	Vector[] newtonIterate(double u0, double v0, Vector vec1, Vector vec2,
			double s1, double s2, Vector orig) {
		double u = u0;
		double v = v0;
		double diff = Double.MAX_VALUE;
		int nCount = 0;
		while (nCount < MAX_ITER && -BOUND <= u && u <= BOUND && -BOUND <= v
				&& v <= BOUND) {
			nCount++;
			Vector[] pd = pointAndDerivatives(u, v);
			Vector p = pd[0];
			Vector pu = pd[1];
			Vector pv = pd[2];
			double f1 = vec1.dot(p) - s1;
			double f2 = vec2.dot(p) - s2;
			double f1u = pu.dot(vec1);
			double f2u = pu.dot(vec2);
			double f1v = pv.dot(vec1);
			double f2v = pv.dot(vec2);

			double newDiff = Math.abs(f1) + Math.abs(f2);

			// reached convergence point...
			if (newDiff < EPSILON && 0 <= u && u <= 1 && 0 <= v && v <= 1) {
				return new Vector[] { p, pu.cross(pv).normalize(),
						new Vector(u, v, 0), pu, pv };
			}

			// diverging: give up
			if (newDiff > diff) {
				return null;
			}
			diff = newDiff;

			// Newton step from the Jacobian...
			double detJ = f1u * f2v - f1v * f2u;
			double udiff = (f2 * f1v - f1 * f2v) / detJ;
			double vdiff = (f2 * f1u - f1 * f2u) / (f1v * f2u - f1u * f2v);

			u += udiff;
			v += vdiff;
		}
		return null;
	}

	public Intersect intersection(Ray r, boolean frontFace) {
		if (tree.intersects(r)) {
			Intersect[] iArr = tree.intersections(r, this, frontFace);
			if (iArr.length > 0) {
				int j = 0;
				for (int i = 1; i < iArr.length; i++) {
					if (iArr[i].dist < iArr[j].dist) {
						j = i;
					}
				}

				// Test if we hit the front face.
				if (iArr[j].normal.dot(r.dir) > 0) {
					iArr[j].normal = iArr[j].normal.multiply(-1);
				}
				return iArr[j];
			}
		}
		return null;
	}

	public Intersect intersection(Ray r, boolean frontFace, double u, double v) {
		Intersect inter = null;

		// Newton-Raphson method for ray/patch intersection.
		Vector orig = r.startpt;
		Vector dir = r.dir;
		// Both plane normals are perpendicular to dir and both planes pass through orig, so the
		// ray's line lies in each.
		// vec1 is taken from dir and the axis it leans on least, so it is not zero when orig is.
		Vector vec1 = dir.cross(Math.abs(dir.getX()) < Math.abs(dir.getY()) ? new Vector(1, 0, 0) : new Vector(0, 1, 0));
		Vector vec2 = vec1.cross(dir);
		double s1 = vec1.dot(orig);
		double s2 = vec2.dot(orig);

		Vector[] vecArr = newtonIterate(u, v, vec1, vec2, s1, s2, orig);

		if (vecArr != null) {
			// Setup intersection.
			inter = new Intersect();
			Vector vec = vecArr[0].subtract(orig);
			// The sign says whether the hit lies ahead along dir, so the check below drops hits
			// behind or at the start.
			inter.dist = Math.signum(vec.dot(dir)) * vec.length();

			// Avoid epsilon intersections.
			if (inter.dist < 0.0001) {
				return null;
			}

			inter.point = vecArr[0];
			inter.normal = vecArr[1];
			inter.uv = vecArr[2];
			inter.uDir = vecArr[3].normalize();
			inter.vDir = vecArr[4].normalize();
		}

		return inter;
	}

	Vector[] pointAndDerivatives(double u, double v) {
		// The surface is U·M·G·Mᵀ·Vᵀ with U and V power rows; the u tangent uses MP in place of M
		// and the v tangent uses MPᵀ in place of Mᵀ.
		Matrix pu = powerMatrix(u);
		Matrix pud = pu.multiply(M);
		Matrix pud2 = pu.multiply(MP);
		Matrix mv = powerMatrix(v).transpose();

		double x = pud.multiply(Gx).multiply(MT).multiply(mv).getData()[0][0];
		double y = pud.multiply(Gy).multiply(MT).multiply(mv).getData()[0][0];
		double z = pud.multiply(Gz).multiply(MT).multiply(mv).getData()[0][0];

		// below is for x_u x_v y_u etc.
		double x_u = pud2.multiply(Gx).multiply(MT).multiply(mv).getData()[0][0];
		double y_u = pud2.multiply(Gy).multiply(MT).multiply(mv).getData()[0][0];
		double z_u = pud2.multiply(Gz).multiply(MT).multiply(mv).getData()[0][0];

		double x_v = pud.multiply(Gx).multiply(MPT).multiply(mv).getData()[0][0];
		double y_v = pud.multiply(Gy).multiply(MPT).multiply(mv).getData()[0][0];
		double z_v = pud.multiply(Gz).multiply(MPT).multiply(mv).getData()[0][0];

		return new Vector[] { new Vector(x, y, z), new Vector(x_u, y_u, z_u),
				new Vector(x_v, y_v, z_v) };
	}

	/**
	 * Row [t^3, t^2, t, 1]; t = 0.5 gives [0.125, 0.25, 0.5, 1].
	 */
	Matrix powerMatrix(double t) {
		double t2 = t * t;
		double t3 = t * t2;
		return new Matrix(new double[] { t3, t2, t, 1 });

	}

	public Vector normalCoord(Vector c) {
		return c;
	}

}
