/*
 * Bump heights come from a small random grid drawn at construction, bilinearly interpolated and
 * wrapped at its edges so the pattern tiles.
 */
package evrovik.objects.texture;

import evrovik.objects.ObjectIntf;
import evrovik.util.Util;
import evrovik.util.Vector;

class NoiseBump extends BumpTexture
{
	static final double arrayScale = 2.0;
	double[][] noise;
	int nxs;
	int nys;

	NoiseBump( double xSize, double ySize, double d, ObjectIntf thing )
	{
		super( xSize, ySize, d, thing );
		// Grid size is 2 divided by the size, truncated: xSize 0.25 gives 8 columns.
		nxs = ( int )( arrayScale/xSize );
		nys = ( int )( arrayScale/ySize );

	 	noise = new double[nxs][nys];

		for( int i = 0; i < nxs; ++i )
		{
			for( int j = 0; j < nys; ++j )
			{
				// Each value lies from -DIV/2 up to DIV/2, so DIV sets both the height range and,
				// in BumpTexture, the tilt scale.
				noise[i][j] = Math.random()*DIV - 0.5*DIV;
			}
		}
	}

	public double valueAt( Vector pt )
	{
		return valueAt( pt.getX()/xsize, pt.getY()/ysize ) + 0.5*DIV;
	}

	public double valueAt( double u, double v )
	{
		// Absolute values mirror the pattern about zero.
		double udash = Math.abs( u );
		double vdash = Math.abs( v );

		// The integer part picks the cell, wrapping at the grid size, and the fraction weights its
		// neighbours.
		int i = ( int ) udash%nxs;
		int j = ( int ) vdash%nys;

		double uf = udash - ( int ) udash;
		double vf = vdash - ( int ) vdash;

		double val1 = Util.lerp( uf, noise[i][j], noise[( i+1 )%nxs][j] );
		double val2 = Util.lerp( uf, noise[i][( j+1 )%nys], noise[( i+1 )%nxs][( j+1 )%nys] );

		return Util.lerp( vf, val1, val2 );
	}
}
