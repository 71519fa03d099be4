/*
 * Paints a checkerboard over the wrapped object's u,v coordinates, alternating the object's own
 * color with color2 in squares of checkSize.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Vector;

public class CheckerTexture extends Texture
{
	double checkSize;
	RGBTuple color2;

	public CheckerTexture( double inCheckSize, RGBTuple inColor2, ObjectIntf inThing )
	{
		color2 = inColor2;
		checkSize = inCheckSize;
		object = inThing;
	}

	public RGBTuple colorAt( Intersect inter )
	{
		Vector uv = inter.uv;
		// Math.abs mirrors the grid, so with checkSize 1 both u = -0.5 and u = 0.5 give x = 0, the
		// same cell index.
		int x = ( int )( Math.abs( uv.getX() / checkSize ) % 2.0 );
		int y = ( int )( Math.abs( uv.getY() / checkSize ) % 2.0 );

		if( x == y )
		{
			return object.colorAt( inter );
		}
		
		return new RGBTuple( color2 );
	}
}
