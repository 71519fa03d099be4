/*
 * Concentric bump rings around the middle of u,v space.
 */
package evrovik.objects.texture;

import evrovik.objects.ObjectIntf;

class RingBump extends BumpTexture
{
	RingBump( double xSize, double ySize, double div, ObjectIntf thing )
	{

		 super( xSize, ySize, div, thing );
	}

	public double valueAt( double u, double v )
	{
		// u and v arrive already divided by the sizes, so this shift centers the rings at u,v of
		// 0.5, 0.5.
		u -= 0.5/xsize;
		v -= 0.5/ysize;
		double d = Math.sqrt( u*u + v*v );

		return( Math.cos( Math.PI*d/2 ) );
	}
}
