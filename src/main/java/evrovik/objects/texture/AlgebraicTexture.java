/*
 * Picks a color-pattern decorator from a number and, as the fallback, wraps another scene object
 * without changing its color. forNumber maps 1 to 8 onto the ring, stripe, noise, marble, wood,
 * bump and simple variants. Any other number, including 0 and negatives, gives a plain instance
 * whose colorAt just asks the wrapped object.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;

public class AlgebraicTexture extends Texture
{
	/**
	 * twist and octave reach only the noise-based variants 4 to 8; the ring and stripe variants
	 * ignore them.
	 */
	public static Texture forNumber( int n, double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		switch( n )
		{
			case 1:
				return new RingTexture( scale, color, thing );
			case 2:
				return new VerticalTexture( scale, color, thing );
			case 3:
				return new HorizontalTexture( scale, color, thing );
			case 4:
				return new TurbulanceTexture3D( scale, color, twist, octave, thing );
			case 5:	
				return new Marble( scale, color, twist, octave, thing );
			case 6:
				return new Wood( scale, color, twist, octave, thing );
			case 7:
				return new RandomBump3D( scale, color, twist, octave, thing );
			case 8:	
				return new Simple( scale, color, twist, octave, thing );
			default:
				return new AlgebraicTexture( scale, color, thing );
		}
	}

	double scale;
	RGBTuple color;
	
	AlgebraicTexture( double inScale, RGBTuple inColor, ObjectIntf inThing )
	{
		object = inThing;
		scale = inScale;
		color = inColor;
	}

	public RGBTuple colorAt( Intersect inter )
	{	
		return object.colorAt( inter );
	}
}
