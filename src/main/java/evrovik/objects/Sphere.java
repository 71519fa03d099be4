/*
 * Ray-traces a sphere by solving the ray-sphere quadratic and builds the hit with an outward
 * normal. Latitude-longitude texture coordinates and tangents come from the hit's offset to
 * center.
 */
package evrovik.objects;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Sphere extends Object3D {
  static final double EPSILON = 0.000001;

  protected Vector center;
  protected double radius;

  public Sphere(Vector c, double r) {
    center = c;
    radius = r;
  }

  public Intersect intersection(Ray ray, boolean inside) {
    Vector dir = ray.dir;
    Vector startpt = ray.startpt;
    // This uses the half-b form, determinant = b'^2 - a*c with b' = dir·(start-center), so the
    // roots are (neg_b ± sqrt(determinant)) / a. Example: start (0,0,-3), dir (0,0,1) and radius 1
    // give b'=-3, determinant 1 and t=2.
    double determinant = dir.dot(startpt.subtract(center)) *
      dir.dot(startpt.subtract(center)) -
      (dir.dot(dir) * (startpt.subtract(center).dot(startpt.subtract(center)) - radius * radius));

    double neg_b = -dir.dot(startpt.subtract(center));
    double a = dir.dot(dir);

    double t;
    if (determinant < 0)
      return null;

    double quad = Math.sqrt(determinant);
    t = (neg_b - quad) / a;

    // inside forces the far root even when the near one is ahead; from the center with dir (1,0,0)
    // and radius 1, the roots are -1 and 1, so t=1.
    if (t < EPSILON || inside) {
      t = (neg_b + quad) / a; //force computing of other intersection point
    }

    if (t < EPSILON)
      return null;

    Vector p = startpt.add(dir.multiply(t));

    Intersect intersect = new Intersect();
    // Unlike the other shapes, this normal always points away from center and is not turned toward
    // the ray.
    intersect.normal = p.subtract(center).normalize();
    intersect.point = p;
    intersect.dist = t;
    intersect.uv = changeCoord(intersect.point);

    Vector[] derivatives = getUVDir(intersect.point);
    intersect.uDir = derivatives[0];
    intersect.vDir = derivatives[1];

    return intersect;
  }

  public Vector changeCoord(Vector intersect) {
    Vector adjusted = intersect.subtract(center);
    double z = adjusted.getZ();
    double v = Math.acos(z / radius) / Math.PI;
    // r*sin(pi*v) is the radius of the latitude circle, so acos yields 0..0.5 and y>=0 maps to
    // 0.5..1; the offset (0,r,0) gives u=0.75 and v=0.5.
    double u = Math.acos(adjusted.getX() / (radius * Math.sin(Math.PI * v))) /
      (2 * Math.PI);
    if (adjusted.getY() >= 0)
      u = 1 - u;
    v = 1 - v;
    return new Vector(u, v, 0);
  }

  public Vector normalCoord(Vector intersect) {
    return intersect.subtract(center);
  }

  public Vector[] getUVDir(Vector intersect) {
    Vector adjusted = intersect.subtract(center);
    // udir (-y, x, 0) runs along the latitude circle, and vdir, its cross product with the offset,
    // runs along the meridian.
    Vector udir = new Vector(-adjusted.getY(), adjusted.getX(), 0);
    Vector vdir = adjusted.cross(udir);
    Vector[] vs = new Vector[2];
    vs[0] = udir.normalize();
    vs[1] = vdir.normalize();
    return vs;
  }
}
