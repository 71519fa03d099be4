/*
 * Ray-traces a general quadric given by ten coefficients relative to center, clipped to points
 * within size of center. intersection substitutes the ray into the equation to get a quadratic in
 * t, picks the nearest root that is ahead and within size, and takes the normal from the gradient.
 * getUVDir recomputes that gradient to build tangents, and changeCoord maps the point to an angle
 * and a height.
 */
package evrovik.objects;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Quadric extends Object3D {

  static final int A = 0;
  static final int B = 1;
  static final int C = 2;
  static final int D = 3;
  static final int E = 4;
  static final int F = 5;
  static final int G = 6;
  static final int H = 7;
  static final int J = 8;
  static final int K = 9;

  static final double EPSILON = 1e-5;

  double[] coef;
  Vector center;
  double size;

  public Quadric(Vector c, double s, double[] k) {
    coef = k;
    center = c;
    size = s;
  }

  public Intersect intersection(Ray ray, boolean inside) {
    // Ax2 + By2 + Cz2 + 2(Dxy + Eyz + Fxz + Gx + Hy + Jz) + K = 0
    // A, B, C, D, E, F, G, H, J, K
    // 0, 1, 2, 3, 4, 5, 6, 7, 8, 9

    Vector p = ray.dir;
    Vector o = ray.startpt.subtract(center);

    double a = coef[A] * p.getX()*p.getX() + coef[B] * p.getY()*p.getY() +
      coef[C] * p.getZ()*p.getZ() +
      2*(coef[D] * p.getX()*p.getY() + coef[E] * p.getY()*p.getZ() +
         coef[F] * p.getX()*p.getZ());
    double b = 2 * (coef[A] * o.getX()*p.getX() + coef[B] * o.getY()*p.getY() +
      coef[C] * o.getZ()*p.getZ() + coef[D] * (o.getX()*p.getY() + p.getX()*o.getY()) +
      coef[E] * (o.getY()*p.getZ() + p.getY()*o.getZ()) +
      coef[F] * (o.getX()*p.getZ() + p.getX()*o.getZ()) +
      coef[G] * p.getX() + coef[H] * p.getY() + coef[J] * p.getZ());
    double c = coef[A] * o.getX()*o.getX() + coef[B] * o.getY()*o.getY() +
      coef[C] * o.getZ()*o.getZ() + 2*(coef[D] * o.getX()*o.getY() + coef[E] * o.getY()*o.getZ() +
      coef[F] * o.getX()*o.getZ() + coef[G] * o.getX() +
      coef[H] * o.getY() + coef[J] * o.getZ()) + coef[K];

    // Example: a unit sphere with A=B=C=1 and K=-1, start offset (0,0,-3) and dir (0,0,1) give
    // a=1, b=-6, c=8, det=4 and roots 2 and 4, so tt=2 and tip (0,0,-1).
    double det = b*b - 4 * a * c;
    double neg_b = -b;
    double two_a = 2 * a;

    if (det < 0)
      return null;

    double quad = Math.sqrt(det);

    // try the nearer root first; fall back to the farther one
    double tt = Math.min((neg_b - quad) / two_a, (neg_b + quad) / two_a);
    Vector tip = o.add(p.multiply(tt));
    // A root is rejected if it lies behind the start or its point is farther than size from
    // center, which clips the surface to a sphere.
    if (tt < EPSILON ||
        tip.length() > size) {
      tt = Math.max((neg_b - quad) / two_a, (neg_b + quad) / two_a);
      tip = o.add(p.multiply(tt));

      // if that fails too, there is no intersection
      if (tt < EPSILON ||
          tip.length() > size)
        return null;
    }

    // calc normal vector, its the gradient of lhs of equation
    double nx = 2 * (coef[A] * tip.getX() + coef[D] * tip.getY() + coef[F] * tip.getZ() +
                     coef[G]);
    double ny = 2 * (coef[B] * tip.getY() + coef[D] * tip.getX() + coef[E] * tip.getZ() +
                     coef[H]);
    double nz = 2 * (coef[C] * tip.getZ() + coef[E] * tip.getY() + coef[F] * tip.getX() +
                     coef[J]);
    Vector n = new Vector(nx, ny, nz).normalize();
    // The normal is turned to face against the ray, so its dot with the ray direction is never
    // positive.
    if (n.dot(ray.dir) >= 0)
      n = n.multiply(-1);

    Intersect intersect = new Intersect();
    intersect.normal = n;
    intersect.point = tip.add(center);
    intersect.dist = tt;
    intersect.uv = changeCoord(intersect.point);

    Vector[] derivatives = getUVDir(intersect.point);
    intersect.uDir = derivatives[0];
    intersect.vDir = derivatives[1];

    return intersect;
  }

  public Vector changeCoord(Vector intersect) {
    Vector adjusted = intersect.subtract(center);
    Vector horizontal = new Vector(adjusted.getX(), adjusted.getY(), 0);
    // u spans 0..1 from the angle in the xy plane and ignores the sign of y, so (1,1) and (1,-1)
    // both give 0.25; v is the raw z offset, not scaled.
    double u = Math.acos(adjusted.getX() / horizontal.length()) / Math.PI;
    double v = adjusted.getZ();

    return new Vector(u, v, 0);
  }

  public Vector normalCoord(Vector intersect) {
    return intersect.subtract(center);
  }

  public Vector[] getUVDir(Vector intersect) {
    Vector adjusted = intersect.subtract(center);

    double nx = 2 * (coef[A] * adjusted.getX() + coef[D] * adjusted.getY() + coef[F] * adjusted.getZ() +
                     coef[G]);
    double ny = 2 * (coef[B] * adjusted.getY() + coef[D] * adjusted.getX() + coef[E] * adjusted.getZ() +
                     coef[H]);
    double nz = 2 * (coef[C] * adjusted.getZ() + coef[E] * adjusted.getY() + coef[F] * adjusted.getX() +
                     coef[J]);
    Vector normal = new Vector(nx, ny, nz).normalize();
    // (-ny, nx, 0) is perpendicular to the normal, so udir is a unit tangent; vdir, the cross
    // product of two perpendicular unit vectors, is also unit length.
    Vector udir = new Vector(-ny, nx, 0).normalize();
    Vector vdir = udir.cross(normal);
    Vector[] vs = new Vector[2];
    vs[0] = udir;
    vs[1] = vdir;
    return vs;
  }
}
