/*
 * Ray-traces a plane, bounded to a width-by-height rectangle unless makeInfinite is called. The
 * constructor fixes the unit normal, the plane constant and an in-plane basis. intersection solves
 * for the ray parameter, maps the hit through changeCoord and rejects it outside 0..1 on either
 * axis.
 */
package evrovik.objects;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Plane extends Object3D {
  protected double width;
  protected double height;

  boolean infinite = false;

  Vector normal;
  Vector point;
  Vector xdir, ydir;
  double D;

  public Plane(Vector dir, Vector pt, Vector up, double w, double h) {
    normal = dir.normalize();
    point = pt;
    D = normal.dot(point);
    // up must not be parallel to normal, or the cross product is zero; xdir and ydir end up
    // perpendicular to normal and to each other.
    xdir = normal.cross(up).normalize();
    ydir = xdir.cross(normal).normalize();

    width = w;
    height = h;
  }

  public void makeInfinite() {
    infinite = true;
  }

  public Intersect intersection(Ray ray, boolean inside) {
    Vector dir = ray.dir;
    Vector startpt = ray.startpt;
    Vector n = normal;
    double t = (D - n.dot(startpt)) / n.dot(dir);

    // When inside is set, hits slightly behind the origin, down to -0.001, are kept.
    if ((t < 0.001 && !inside) ||
        (t < -0.001))
      return null;

    Vector p = startpt.add(dir.multiply(t));

    Vector mapped = changeCoord(p);

    if (!infinite && (mapped.getX() > 1 || mapped.getX() < 0 ||
                      mapped.getY() > 1 || mapped.getY() < 0))
      return null;

    if (n.dot(ray.dir) > 0)
      n = n.multiply(-1);

    Intersect intersect = new Intersect();
    intersect.normal = n;
    intersect.point = p;
    intersect.dist = t;
    intersect.uv = changeCoord(intersect.point);

    Vector[] derivatives = getUVDir(intersect.point);
    intersect.uDir = derivatives[0];
    intersect.vDir = derivatives[1];

    return intersect;
  }

  public Vector changeCoord(Vector intersect) {
    Vector temp = intersect.subtract(point);

    // point is the rectangle's corner: with width 2 and height 2, an offset of 1 along xdir and
    // 0.5 along ydir gives (0.5, 0.25).
    double x = xdir.dot(temp) / width;
    double y = ydir.dot(temp) / height;

    return new Vector(x, y, 0);
  }

  public Vector normalCoord(Vector intersect) {
    return intersect.subtract(point);
  }

  public Vector[] getUVDir(Vector intersect) {
    Vector[] ret = new Vector[2];
    ret[0] = xdir;
    ret[1] = ydir;
    return ret;
  }
}
