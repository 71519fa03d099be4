/*
 * Blends the wrapped object's color with the texture color using one noise sample, taken at the
 * fixup point scaled by twist.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Util;
import evrovik.util.Vector;

class Simple extends TurbulanceTexture3D
{
	public Simple( double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		super( scale, color, twist, octave, thing );
	}

	public RGBTuple colorAt( Intersect inter )
	{
		RGBTuple color2 = object.colorAt( inter );

		Vector pt = fixup( inter.point );
		double x = pt.getX()*twist;
		double y = pt.getY()*twist;
		double z = pt.getZ()*twist;

		RGBTuple rndval = linearNoise( x, y, z );

		// Only the red noise channel is used and copied to all three, so every channel gets the
		// same blend weight.
		return Util.lerp( new RGBTuple( rndval.getR(), rndval.getR(), rndval.getR() ), color2, color );
	}
}
