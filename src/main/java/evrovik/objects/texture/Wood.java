/*
 * Wood rings from turbulence: the cosine of twisted turbulence, times octave, is reduced to its
 * fraction and used as the blend weight. This gives repeating bands between the object's color and
 * the texture color.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Util;
import evrovik.util.Vector;

class Wood extends TurbulanceTexture3D
{
	public Wood( double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		super( scale, color, twist, octave, thing );
		persist = 0.7;
	}

	/**
	 * Weights fall with both the powers of persist and the frequency: persist 0.7 and octave 4
	 * give 0.175, 0.245 and 0.343 at powers 4, 2 and 1.
	 */
	double multiplier( double persist, double octave )
	{
		return persist/octave;
	}
 
	public RGBTuple colorAt( Intersect inter )
	{
		RGBTuple color2 = object.colorAt( inter );
		Vector pt = fixup( inter.point );
		RGBTuple turb = turbulence( pt.getX(), pt.getY(), pt.getZ() );
		double f = Math.abs( Math.cos( twist*turb.getR() ) )*octave;
		// Keeping only the fraction makes bands: |cos| of 0.55 with octave 4 gives 2.2, so the
		// weight is 0.2.
		f = f - ( int ) f;

		return Util.lerp( f, color2, color );
 	}
}
