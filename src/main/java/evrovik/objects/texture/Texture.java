/*
 * A texture holds another scene object and forwards intersection, coefficients, normal coordinates
 * and shading to it, so textures can stack. Subclasses override colorAt or intersection to change
 * only what they need.
 */
package evrovik.objects.texture;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectCoef;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public abstract class Texture implements ObjectIntf
{
	/**
	 * Refills the noise table shared by every turbulence texture; a negative seed uses the clock.
	 */
	public static void rerandomize( long seed )
	{
		TurbulanceTexture3D.randomize( seed );
	}

	public ObjectIntf object;

	public Intersect intersection( Ray ray, boolean parity )
	{
		return object.intersection( ray, parity );
	}

	public ObjectCoef getObjectCoef()
	{
		return object.getObjectCoef();
	}

	public void setObjectCoef( ObjectCoef coef )
	{
		object.setObjectCoef( coef );
	}

	public Vector normalCoord( Vector pt )
	{
		return object.normalCoord( pt );
	}

	public RGBTuple colorAt( Intersect inter, Vector source, Vector viewPt, double weight )
	{
		// Passes this texture, not the wrapped object, as obj, so the shading call is handed the
		// outermost decorator.
		return colorAt( this, inter, source, viewPt, weight );
	}

	public RGBTuple colorAt( ObjectIntf obj, Intersect inter, Vector source, Vector viewPt, double weight )
	{
		return object.colorAt( obj, inter, source, viewPt, weight );
	}
}
