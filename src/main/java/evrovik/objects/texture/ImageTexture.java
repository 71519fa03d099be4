/*
 * Maps an image file onto the wrapped object by u,v, reading the file once at construction and
 * failing the construction if it cannot be read.
 */
package evrovik.objects.texture;

import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.util.Util;
import evrovik.util.Vector;

public class ImageTexture extends Texture
{
	RGBImage image;

	public ImageTexture( String name, ObjectIntf inThing )
	{
		object = inThing;
		image = Util.readImage( name );
		if( image == null )
		{
			throw new RuntimeException( "Error Reading Image: '" + name + "'" );
		}
	}

	public RGBTuple colorAt( Intersect inter )
	{
		Vector uv = inter.uv;
		// Adding 0.5 before rounding down picks the nearest pixel. With width 256 and u 0.5, the
		// result is 128.
		int u = ( int ) Math.floor( uv.getX() * image.getWidth() + 0.5 );
	  int v = ( int ) Math.floor( uv.getY() * image.getHeight() + 0.5 );

		// floorMod wraps any index, negative too, back into the image, so u,v outside 0 to 1 tile
		// it; a null pixel falls back to the object's own color.
		RGBTuple color = image.getPixel( Math.floorMod( u, image.getWidth() ), Math.floorMod( v, image.getHeight() ) );
		if( color == null )
		{
			color = object.colorAt( inter );
		}

		// A new tuple is returned for each call rather than the image's own pixel object.
		return new RGBTuple( color );
	}
}
