/*
 * Height varies only with u as cos(u), so bumps form ridges along v, one per 2 pi of scaled u.
 */
package evrovik.objects.texture;

import evrovik.objects.ObjectIntf;

class VerticalBump extends BumpTexture 
{
	VerticalBump( double xSize, double ySize, double div, ObjectIntf  th )
	{
	  super( xSize, ySize, div, th );
	}

	public double valueAt( double u, double v )
	{
	   return Math.cos( u );
	}
}
