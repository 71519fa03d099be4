/*
 * Ray-traces the curved wall of a finite cylinder. intersection solves a circle quadratic in the
 * plane perpendicular to the axis, clips hits by height, and passes the hit to changeCoord and
 * getUVDir for texture coordinates and tangents. changeCoord takes its angular basis from
 * bottomPlane, which the constructor builds.
 */
package evrovik.objects;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Cylinder extends Object3D {
  static final double EPSILON = 1e-5;

  Vector bottom;
  Vector top;
  Vector up;
  double radius;
  double height;

  Plane topPlane;
  Plane bottomPlane;

  public Cylinder(Vector bottom, Vector top, double radius) {
    this.bottom = bottom;
    this.top = top;
    this.radius = radius;

    up = this.top.subtract(this.bottom).normalize();
    height = this.top.subtract(this.bottom).length();

    //build an offset toward the rim from a random perturbation,
    //used to orient the cap planes.
    Vector randomPerturbation =
      new Vector(Math.random(), Math.random(), Math.random());

    // Crossing with up makes toRim perpendicular to the axis for any perturbation, and it is then
    // scaled to length radius.
    Vector toRim =
      this.top.add(randomPerturbation).subtract(this.bottom)
              .cross(this.up)
              .normalize()
              .multiply(radius); //Scale the offset to the radius

    Vector topRim = this.top.add(toRim);
    Vector bottomRim = this.bottom.add(toRim);

    double D = radius * 2.0;
    // Each cap is a 2r square; Plane crosses its normal with the rim point passed third to get
    // xdir and ydir.
    topPlane = new Plane(this.up, this.top, bottomRim, D, D);
    bottomPlane = new Plane(this.up.multiply(-1), this.bottom, topRim, D, D);
  }

  public Intersect intersection(Ray ray, boolean inside) {
    Vector dir = ray.dir;
    Vector startpt = ray.startpt;

    //get projection of direction onto non-up plane
    Vector projdir = dir.subtract(up.multiply(dir.dot(up)));

    //subtract bottom to account for offset from origin of cylinder
    Vector p = startpt.subtract(bottom);

    //get projection of position onto non-up plane
    p = p.subtract(up.multiply(p.dot(up)));

    //Now, treat the intersection like a 2D circle
    double a = projdir.dot(projdir);
    // With the axial parts removed, the test becomes |p + t*projdir|^2 = radius^2. Example: axis
    // along y from the origin, radius 1, start (-3,0.5,0) and dir (1,0,0) give a=1, b=-6, c=8,
    // determinant 4 and t=2, hitting (-1,0.5,0).
    double c = p.dot(p) - radius * radius;
    double b = 2.0 * projdir.dot(p);

    double determinant = b * b - 4.0 * a * c;
    double neg_b = -b;
    double two_a = 2.0 * a;
    double t;

    if (determinant < 0)
      return null;

    double quad = Math.sqrt(determinant);
    t = (neg_b - quad) / two_a;

    if (t < EPSILON) {
      t = (neg_b + quad) / two_a;
      if (t < EPSILON) {
        return null;
      }
    }

    Vector hit = startpt.add(dir.multiply(t));
    // The double cross with unit up keeps only the part of hit-bottom perpendicular to the axis,
    // giving an outward radial normal.
    Vector n = up.cross(hit.subtract(bottom)).cross(up).normalize();

    //check to see if it's actually within the height of the cylinder
    double d = hit.subtract(bottom).dot(up.normalize());
    // Outside 0..height the far root is tried; a wall hit there is seen from inside, so the normal
    // is turned inward.
    if (d < 0 || d > height) {
      t = (neg_b + quad) / two_a;
      if (t < EPSILON) {
        return null;
      }

      hit = startpt.add(dir.multiply(t));
      n = up.cross(hit.subtract(bottom)).cross(up).normalize();

      d = hit.subtract(bottom).dot(up);
      if (d < 0 || d > height) {
        return null;
      }

      n.multiplyMut(-1);
    }
    if (n.dot(ray.dir) >= 0) {
      n = n.multiply(-1);
    }

    Intersect intersect = new Intersect();
    intersect.normal = n;
    intersect.point = hit;
    intersect.dist = t;
    intersect.uv = changeCoord(intersect.point);

    Vector[] derivatives = getUVDir(intersect.point);
    intersect.uDir = derivatives[0];
    intersect.vDir = derivatives[1];

    return intersect;
  }

  public Vector changeCoord(Vector intersect) {
    Vector temp = intersect.subtract(bottom);
    double v = Math.abs(up.normalize().dot(temp)) / height;

    double x = temp.dot(bottomPlane.xdir);
    double y = temp.dot(bottomPlane.ydir);
    // x and y are the hit's coordinates in the bottom cap's basis, so acos gives 0..0.5 and y<=0
    // maps to 0.5..1; x=0, y=radius gives u=0.25, and y=-radius gives 0.75.
    double u = Math.acos(x / radius) / (2 * Math.PI);
    if (y <= 0) {
      u = 1 - u;
    }

    return new Vector(u, v, 0);
  }

  public Vector normalCoord(Vector intersect) {
    return intersect.subtract(top);
  }

  public Vector[] getUVDir(Vector intersect) {
    Vector u = bottom.subtract(intersect).cross(up).normalize();
    Vector v = up.normalize();
    Vector[] vs = new Vector[2];
    vs[0] = u;
    vs[1] = v;
    return vs;
  }
}
