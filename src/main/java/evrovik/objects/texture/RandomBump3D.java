/*
 * Tilts normals with 3D noise sampled at the hit point, and leaves color to the wrapped object.
 * The point goes through fixup and is scaled by twist before sampling, so twist sets how many
 * noise cells span one repeat of the pattern.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

class RandomBump3D extends TurbulanceTexture3D
{
	static final int INCR = 1;
	static final double SCALE = 1.0;

	public RandomBump3D( double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		super( scale, color, twist, octave, thing );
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
		
		Vector point = fixup( inter.point );
		double x = point.getX()*twist;
		double y = point.getY()*twist;
		double z = point.getZ()*twist;

		RGBTuple rndval = linearNoise( x, y, z );

		// Red and green come from table values drawn in 0 to 1; centering them on zero gives tilts
		// from -0.5 to 0.5 along uDir and vDir.
		double rVal = rndval.getR() - 0.5;
		double gVal = rndval.getG() - 0.5;
		Vector del = inter.uDir.multiply( rVal*SCALE );
		del = del.add( inter.vDir.multiply( gVal*SCALE ) );
		inter.normal = inter.normal.add( del ).normalize();

		return inter;
	}
}
