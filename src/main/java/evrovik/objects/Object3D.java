/*
 * Supplies shared color and shading for scene objects. The flat color is built from the ObjectCoef
 * set through setObjectCoef, and the five-argument colorAt scales it by an ambient-plus-diffuse
 * factor and adds a specular term. Every colorAt reads coef, so it must be set first.
 */
package evrovik.objects;

import evrovik.image.RGBTuple;
import evrovik.raytrace.Intersect;
import evrovik.util.Vector;

public abstract class Object3D implements ObjectIntf {
  ObjectCoef coef;
  public RGBTuple colorAt(Vector intersect) {
    return new RGBTuple(coef.color);
  }

  public ObjectCoef getObjectCoef() { return coef; }
  public void setObjectCoef(ObjectCoef c) { coef = c; }

  public RGBTuple colorAt(Intersect intersect) {
    return new RGBTuple(coef.color);
  }

  public RGBTuple colorAt(Intersect intersect, Vector l, Vector e, double s) {
    return colorAt(this, intersect, l, e, s);
  }

  //SHADING!
  public RGBTuple colorAt(ObjectIntf obj, Intersect intersect,
                          Vector l, Vector e, double s) {
    // obj supplies the "flat" color, without shading, of the surface
    // l is a vector to the light
    // e is a vector toward the viewer

    RGBTuple color = obj.colorAt(intersect);
    double amb = coef.ambient;
    // The diffuse factor is ambient plus diffCoef times the clamped n·l, capped at 1; for example,
    // ambient 0.1, diffCoef 0.8 and n·l 0.5 give 0.5.
    double diff = Math.min(1, amb + coef.diffCoef *
                           Math.max(intersect.normal.dot(l), 0));
    double spec = 0;
    if (s > 0) {
      spec = coef.specCoef *
             Math.pow(Math.max(l.add(e).normalize().dot(intersect.normal), 0),
                      coef.specExp);
    }
    color.setAll(Math.min(1, diff * color.getR() + spec),
                 Math.min(1, diff * color.getG() + spec),
                 Math.min(1, diff * color.getB() + spec));
    return color;
  }
}
