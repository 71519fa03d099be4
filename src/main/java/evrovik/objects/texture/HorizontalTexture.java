/*
 * Draws bands across v: v divided by scale picks a band, odd bands take the texture color and even
 * ones the wrapped object's color.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Vector;

class HorizontalTexture extends AlgebraicTexture
{
	HorizontalTexture( double scale, RGBTuple color, ObjectIntf thing )
	{
		super( scale, color, thing );
	}

	public RGBTuple colorAt( Intersect inter )
	{
		Vector uv = inter.uv;
		// With scale 0.25 and v 0.3, 1.2 truncates to 1, an odd band.
		int y = ( int ) Math.abs( uv.getY() / scale ) % 2;
		if( y == 1 )
		{
			return new RGBTuple( color );
		}

		return object.colorAt( inter );
	}
}
