/*
 * Height varies only with v as cos(v), so bumps form ridges along u, one per 2 pi of scaled v.
 */
package evrovik.objects.texture;

import evrovik.objects.ObjectIntf;

class HorizontalBump extends BumpTexture
{
	HorizontalBump( double xSize, double ySize, double div, ObjectIntf thing )
	{ 
		super( xSize, ySize, div, thing );
	}

	public double valueAt( double u, double v )
	{
		return Math.cos( v );
	}
}
