/*
 * Draws rings centered at u,v 0.5, 0.5, giving odd rings the texture color and even ones the
 * wrapped object's color.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Vector;

class RingTexture extends AlgebraicTexture
{
	RingTexture( double scale, RGBTuple color, ObjectIntf thing )
	{
		super( scale, color, thing );
	}

	public RGBTuple colorAt( Intersect inter ) 
	{
		Vector uv = inter.uv;

		Vector center = new Vector( uv.getX() - 0.5, uv.getY() - 0.5, 0 );
		// With scale 0.1 and uv (0.8, 0.9), the distance is 0.5, which gives ring 5, odd, so the
		// texture color wins.
		int n = (int) Math.abs( Math.sqrt( center.getX()*center.getX() + center.getY()*center.getY() )/scale ) % 2;

		if( n == 1 )
		{
			return new RGBTuple( color );
		}

		return object.colorAt( inter );
	}
}
