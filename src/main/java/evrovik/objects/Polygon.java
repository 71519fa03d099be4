package evrovik.objects;

import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Util;
import evrovik.util.Vector;

public class Polygon extends Object3D {
  static final Vector FarAway = new Vector(5000.0, 0, 0);
  static final double EPSILON = -0.000000001;
  Vector[] p;
  Plane plane;

  /**
   * Vertices are taken as coplanar, and the first three must not be collinear.
   */
  public Polygon(Vector[] ps) {
    Vector[] box = Util.getBoundingBox(ps);
    Vector norm = ps[1].subtract(ps[0]).cross(ps[2].subtract(ps[0]));
    Vector up = new Vector(0, 1, 0);
    // Plane crosses its normal with up, so an up parallel to the normal would give a zero axis.
    if (norm.cross(up).length() == 0)
      up = new Vector(0, 0, 1);

    // The plane is infinite, so these sizes only scale the 2D coordinates.
    plane = new Plane(norm, ps[0], up,
                      Util.diagonal(box[1].getX() - box[0].getX(),
                                    box[1].getZ() - box[0].getZ()),
                      Util.diagonal(box[1].getY() - box[0].getY(),
                                    box[1].getZ() - box[0].getZ()));
    plane.makeInfinite();

    // Vertices are stored in the plane's 2D coordinates.
    p = new Vector[ps.length];
    for (int i = 0; i < p.length; i++) {
      p[i] = changeCoord(ps[i]);
    }
  }

  public Intersect intersection(Ray ray, boolean inside) {
    Intersect intersect = plane.intersection(ray, inside);
    if (intersect != null) {
      Vector p = changeCoord(intersect.point);
      // This is the line through the hit and FarAway in 2D, written as a*x + b*y = c.
      double a = FarAway.getY() - p.getY();
      double b = p.getX() - FarAway.getX();
      double c = a * p.getX() + b * p.getY();

      // This is an even-odd test: an odd count of edges crossing the segment to FarAway means the
      // hit is inside. FarAway must lie outside the mapped polygon.
      int intr = 0;
      for (int i = 0; i < this.p.length; i++) {
        if (checkIntersection(this.p[i], this.p[(i+1) % this.p.length], p,
                              FarAway, a, b, c)) {
          intr++;
        }
      }

      if (intr % 2 == 1) {
        return intersect;
      }
    }
    return null;
  }

  //returns true if segment a1a2 intersects segment b1b2
  //aa, ab, ac are the line coefficients of b1b2
  boolean checkIntersection(Vector a1, Vector a2, Vector b1, Vector b2,
                            double aa, double ab, double ac) {
    double bb = a2.getY() - a1.getY();
    double ba = a1.getX() - a2.getX();
    double bc = bb * a1.getX() + ba * a1.getY();

    double det = aa * ba - bb * ab;
    double x, y;
    if (det == 0) {
      //The lines are parallel, their intersect would be at infinity
      return false;
    } else {
      // Cramer's rule solves the two line equations here.
      x = (ba * ac - ab * bc) / det;
      y = (aa * bc - bb * ac) / det;
    }
    //return true if the point lies on both segments.
    if (((a1.getX() - x)*(x - a2.getX()) >= EPSILON) && //x between a1.x and a2.x?
        ((b1.getX() - x)*(x - b2.getX()) >= EPSILON) && //x between b1.x and b2.x?
        ((a1.getY() - y)*(y - a2.getY()) >= EPSILON) && //y between a1.y and a2.y?
        ((b1.getY() - y)*(y - b2.getY()) >= EPSILON))   //y between b1.y and b2.y?
      return true;
    return false;
  }

  public Vector changeCoord(Vector intersect) {
    return plane.changeCoord(intersect);
  }

  public Vector normalCoord(Vector intersect) {
    return plane.normalCoord(intersect);
  }

  public Vector[] getUVDir(Vector intersect) {
    return plane.getUVDir(intersect);
  }
}
