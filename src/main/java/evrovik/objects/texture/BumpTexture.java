/*
 * Tilts surface normals using a height function over the surface's u,v coordinates, and leaves
 * color to the wrapped object. forNumber picks ring, vertical, horizontal or noise heights for 1
 * to 4; any other number gives the flat base, whose valueAt is always 0. intersection first gets
 * the wrapped object's hit and then tilts its normal from the slope of valueAt.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class BumpTexture extends Texture
{
	public static Texture forNumber( int n, double xSize, double ySize, double d, ObjectIntf thing )
	{
		switch( n )
		{
			case 1:
				return new RingBump( xSize, ySize, d, thing );
			case 2:
				return new VerticalBump( xSize, ySize, d, thing );
			case 3:
				return new HorizontalBump( xSize, ySize, d, thing );
			case 4:
				return new NoiseBump( xSize, ySize, d, thing );
			default:
				return new BumpTexture( xSize, ySize, d, thing );
		}
	}

	double xsize;
	double ysize;
	/**
	 * Half-width of the central difference, in scaled u,v units.
	 */
	double INCR = 0.5;
	double DIV = 0.5;

	public BumpTexture( double xSize, double ySize, double div, ObjectIntf thing )
	{
		super();
		xsize = xSize;
		ysize = ySize;
		// div scales the tilt, so larger values give steeper bumps.
		DIV = div;
		object = thing;
	}

	public RGBTuple colorAt( Intersect inter )
	{
		return object.colorAt( inter );
	}

	public double valueAt( double u, double v )
	{
		return 0;
	}

	public Intersect intersection( Ray ray, boolean parity )
	{
		Intersect inter = super.intersection( ray, parity );
		if( inter == null )
		{
			return null;
		}

		Vector uv = inter.uv;
		Vector uDir = inter.uDir;
		Vector vDir = inter.vDir;
		// Dividing by the sizes turns surface coordinates into height-function units, so one unit
		// of u spans xsize.
		double u = uv.getX() / xsize;
		double v = uv.getY() / ysize;
		// Central differences: for VerticalBump at u = pi/2, cos(u+0.5) - cos(u-0.5) is about
		// -0.96, which times DIV pushes the normal along uDir.
		double valU = valueAt( u + INCR, v ) - valueAt( u - INCR, v );
		double valV = valueAt( u, v + INCR ) - valueAt( u, v - INCR );
		Vector del = uDir.multiply( valU * DIV );
		del = del.add( vDir.multiply( valV * DIV ) );
		// The normal on the returned hit is replaced in place; with zero slope it only gets
		// renormalized.
		inter.normal = inter.normal.add( del ).normalize();
		return inter;
	}
}
