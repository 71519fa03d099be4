/*
 * Holds an object's surface coefficients and base color, which shading reads.
 */
package evrovik.objects;

import evrovik.image.RGBTuple;

public class ObjectCoef {
  public double diffCoef, specCoef, specExp, ambient;
  public double idxOfRefr, transCoef;
  public double reflCoef;

  public RGBTuple color;

  // holds information about surface properties
  public ObjectCoef(RGBTuple c, double[] p) {
    color = new RGBTuple(c);
    // p needs at least seven entries, in the order assigned here.
    ambient = p[0];
    diffCoef = p[1];
    reflCoef = p[2];
    specExp = p[3];
    idxOfRefr = p[4];
    transCoef = p[5];
    specCoef = p[6];
  }
}
