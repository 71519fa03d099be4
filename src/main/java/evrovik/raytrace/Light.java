package evrovik.raytrace;

import evrovik.image.RGBTuple;
import evrovik.util.Vector;

/**
 * Light source
 */
public class Light
{
	/**
	 * Position
	 */
	Vector point;

	/**
	 * Color
	 */
	RGBTuple color;

	/**
	 * Scale (multiplier)
	 */
	final double scale;

	/**
	 * Constructor
	 * @param p position
	 * @param s scale factor
	 * @param c color
	 */
	public Light(Vector p, double s, RGBTuple c)
	{
		// Position and color are kept by reference, so later changes to p or c show through this
		// light.
		point = p;
		color = c;
		scale = s;
	}

	/**
	 * Get position
	 * @return location
	 */
	public Vector getPoint()
	{
		return point;
	}
}
