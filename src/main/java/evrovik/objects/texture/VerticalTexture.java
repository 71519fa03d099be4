/*
 * Draws bands across u: u divided by scale picks a band, odd bands take the texture color and even
 * ones the wrapped object's color.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Vector;

class VerticalTexture extends AlgebraicTexture
{
	VerticalTexture( double scale, RGBTuple color, ObjectIntf thing )
	{
		super( scale, color, thing );
	}

	public RGBTuple colorAt( Intersect inter )
	{
		Vector uv = inter.uv;

		// Math.abs mirrors negative u, so the bands on both sides of zero share band 0.
		int x = ( int ) Math.abs( uv.getX()/scale ) % 2;
		if( x == 1 )
		{
			return new RGBTuple( color );
		}

		return object.colorAt( inter );
	}
}
