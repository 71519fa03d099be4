/*
 * Defines what a traceable object offers: coefficient access, ray intersection, an offset from a
 * reference point, and flat or lit color for a hit.
 */
package evrovik.objects;

import evrovik.image.RGBTuple;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public interface ObjectIntf {
  public void setObjectCoef(ObjectCoef coef);
  public ObjectCoef getObjectCoef();
  public Intersect intersection(Ray ray, boolean inside);
  public Vector normalCoord(Vector intersect);
  public RGBTuple colorAt(Intersect intersect);
  public RGBTuple colorAt(Intersect intersect, Vector l, Vector e, double s);
  public RGBTuple colorAt(ObjectIntf obj, Intersect intersect,
                          Vector l, Vector e, double s);
}
