package evrovik.raytrace;

import evrovik.util.Vector;

/**
 * Record for the intersection of a ray
 * when it intersects at a point on an
 * object.
 * The line along which the ray traveled is
 * P = startpt + t * dir in parametric form.
 */
public class Intersect
{
	/**
	 * Fields start null or zero; shapeNum is meaningful only after intersectShape sets it to the
	 * hit object's index in scene.objects.
	 */
	public Intersect()
	{
	}

	/** Point of intersection */
	public Vector point;

	/** Normal vector to object there */
	public Vector normal;

	/** u-v coordinates of point */
	public Vector uv;

	/** First derivative w.r.t u */
	public Vector uDir;

	/** First derivative w.r.t v */
	public Vector vDir;

	/** distance from ray origin
	 * (t-value into ray parametric equation)
	 * If distance is negative, the point is
	 * "behind" the viewpoint, and so
	 * should be disregarded
	 */
	public double dist;

	/** Index of the intersected object in the scene */
	public int shapeNum;

}
