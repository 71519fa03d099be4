/*
 * Noise-based coloring built on one 67-cube table of random colors shared by all instances. fixup
 * folds a hit point into 0 to 1 per axis, linearNoise samples the table trilinearly, and
 * turbulence sums samples at halving frequencies. Subclasses change the weights through multiplier
 * and the final blend in colorAt. Each construction refills the shared table from a fresh seed, so
 * a later construction or rerandomize also changes earlier textures.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Util;
import evrovik.util.Vector;

import java.util.Random;

public class TurbulanceTexture3D extends AlgebraicTexture
{
	static final int SIZE = 67;
	/**
	 * The constructor calls randomize, so the table is filled before any instance can sample it.
	 */
	static RGBTuple[][][] noise;

	static void randomize( long seed )
	{
		if( seed < 0 )
		{
			// A negative seed, which nextInt in the constructor can produce, means a clock-based
			// seed.
			seed = System.currentTimeMillis();
		}

		Random rand = new Random( seed );

		for( int i = 0; i < SIZE; ++i )
		{
			for( int j = 0; j < SIZE; ++j )
			{
				for( int k = 0; k < SIZE; ++k )
				{
					noise[i][j][k] = new RGBTuple( rand.nextDouble(), rand.nextDouble(), rand.nextDouble() );
				}
			}
		}
	}

	static
	{
		noise = new RGBTuple[SIZE][SIZE][SIZE];
	}

	final int twist;
	final int octave;
	double persist;
	final int scaleDiv2;

	public TurbulanceTexture3D( double scale, RGBTuple color, int twist, int octave, ObjectIntf thing )
	{
		super( scale, color, thing );
		this.twist = twist;
		this.octave = octave;
		persist = 0.5;
		// At least 1, so that fixup never takes an int modulo by zero for a scale below 2.
		scaleDiv2 = Math.max( 1, ( int )( scale/2 ) );
		randomize( new Random().nextInt() );
	}

	RGBTuple linearNoise( double x, double y, double z )
	{
		// Integer parts pick the cell, wrapping at SIZE, and the fractions weight the eight
		// corners; callers pass fixup output, which lies in 0 to 1, scaled by twist.
		int i = ( int ) x%SIZE;
		int iXP1 = ( i+1 )%SIZE;

		int j = ( int ) y%SIZE;
		int jXP1 = ( j+1 )%SIZE;
  
		int k = ( int ) z%SIZE;
		int kXP1 = ( k+1 )%SIZE;
  
		double ii = x - ( int ) x;
		double jj = y - ( int ) y;
  
		RGBTuple val1 = Util.lerp( ii, noise[i][j][k], noise[iXP1][j][k] );
		RGBTuple val2 = Util.lerp( ii, noise[i][jXP1][k], noise[iXP1][jXP1][k] );

		RGBTuple ans1 = Util.lerp( jj, val1, val2 );

		val1 = Util.lerp( ii, noise[i][j][kXP1], noise[iXP1][j][kXP1] );
		val2 = Util.lerp( ii, noise[i][jXP1][kXP1], noise[iXP1][jXP1][kXP1] );

		RGBTuple ans2 = Util.lerp( jj, val1, val2 );

		return Util.lerp( z - ( int ) z, ans1, ans2 );
	}

	double multiplier( double persist, double octave )
	{
		return persist;
	}

	RGBTuple turbulence( double x, double y, double z )
	{
		RGBTuple acc = new RGBTuple( 0, 0, 0 );
		double persistx = persist;
		// Frequency halves each pass while it is at least 1: octave 6 samples at 6, 3 and 1.5, and
		// octave 0 takes no samples. The weight starts at persist and is multiplied by persist
		// each pass, unless a subclass's multiplier ignores it.
		for( double octavePower = octave; octavePower >= 1; octavePower /= 2 )
		{
			acc.add( linearNoise( x*octavePower, y*octavePower,  z*octavePower ).multiply( multiplier( persistx, octavePower ) ) );
			persistx *= persist;
		}
		return acc.multiply( 0.5 );
	}
	
	Vector fixup( Vector vec )
	{
		double x, y, z;

		vec = normalCoord( vec );
		// Each axis is shifted by half the period, truncated, wrapped into the period 2*scaleDiv2
		// and divided by it: with scale 8, x = 5.3 gives (int)9.3 = 9, 9 % 8 = 1, so 0.125.
		// Results step in multiples of 1/(2*scaleDiv2).
		x = ( int ) ( vec.getX() + scaleDiv2 )%( 2*scaleDiv2 );
		x = Math.abs( x/( 2*scaleDiv2 ) );
		y = ( int ) ( vec.getY() + scaleDiv2 )%( 2*scaleDiv2 );
		y = Math.abs( y/( 2*scaleDiv2 ) );
		z = ( int ) ( vec.getZ() + scaleDiv2 )%( 2*scaleDiv2 );
		z = Math.abs( z/( 2*scaleDiv2 ) );
		
		x = x - ( int ) x;
		y = y - ( int ) y;
		z = z - ( int ) z;

		return new Vector( x, y, z );
	}

	public RGBTuple colorAt( Intersect inter )
	{
		RGBTuple color2 = object.colorAt( inter );

		Vector pt = fixup( inter.point );
		double x = pt.getX()*twist;
		double y = pt.getY()*twist;
		double z = pt.getZ()*twist;

		RGBTuple rndval = linearNoise( x, y, z );

		// The noise color acts as a per-channel weight between the object's color and the texture
		// color.
		return Util.lerp( rndval, color2, color );
	}
}
