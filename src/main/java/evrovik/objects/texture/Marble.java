/*
 * Marble veins: the sine of height plus twisted turbulence, remapped by sqrt(|sin|) into a 0 to 1
 * weight, blends the wrapped object's color with the texture color.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Util;
import evrovik.util.Vector;

class Marble extends TurbulanceTexture3D
{
	public Marble( double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		super( scale, color, twist, octave, thing );
		persist = 0.5;
	}

	/**
	 * Ignores persist and returns one over the octave power it is given, so octave 8 weights its
	 * samples 1/8, 1/4, 1/2 and 1.
	 */
	double multiplier( double persist, double scale )
	{
		return 1.0/scale;
	}
	
	public RGBTuple colorAt( Intersect inter )
	{
		RGBTuple color2 = object.colorAt( inter );
		Vector pt = fixup( inter.point );
		double d = pt.getY()/4.0 + twist*turbulence( pt.getX(), pt.getY(), pt.getZ() ).getR();
		return Util.lerp( Math.sqrt( Math.abs( Math.sin( d ) ) ), color2, color );
	}
}
