package evrovik.raytrace;

import evrovik.util.Vector;

/**
 * Ray, started from a startpoint
 * and continuing to infinity in the
 * direction indicated
 */
public class Ray
{
	/**
	 * starting point of ray
	 */
	public Vector startpt;

	/**
	 * direction of travel
	 */
	public Vector dir;

	/**
	 * Constructor
	 * @param t starting point
	 * @param v direction vector
	 */
	public Ray(Vector t, Vector v)
	{
		// dir is kept as given; shadow rays in colorOne pass it unnormalized.
		startpt = t;
		dir = v;
	}
}
