/*
 * Holds a width×height grid of RGBTuples indexed [x][y]. setPixel ignores coordinates outside the
 * grid, and getPixel returns null for them. writeImage streams the grid to an ImageWriter between
 * its start and finish calls.
 */
package evrovik.image;

public class RGBImage {

	/**
	 * a RGBImage is two dimensional array of RGBTuples that can be drawn to (using an ImageWriter)
	 * 
	 */


	private int width;

	private int height;

	private RGBTuple[][] image;

	private RGBTuple defaultc;

	public  RGBImage( int width, int height, RGBTuple defaultc) {
		super();
		this.width = width;
		this.height = height;
		this.defaultc = defaultc;
		image = new RGBTuple[ this.width][this.height];
		for( int i = 0; i < this.width; i ++){
			for( int j = 0; j < this.height; j ++){
				// Every cell holds the same defaultc object, and RGBTuple is changed in place by
				// add and multiply. Altering one default cell through getPixel therefore alters
				// every cell not yet set.
				image[i][j] = defaultc;
			}
		}
	}

	/**
	 * @return Returns the width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return Returns the height.
	 */
	public int getHeight() {
		return height;
	}

	public void setPixel( int x, int y, RGBTuple rgb){
		if( x >=0 && x < width && y >= 0 && y < height){
			image[x][y] = rgb;
		}
	}

	public void setPixel( int x, int y, double r, double g, double b){
		setPixel( x, y, new RGBTuple( r,g,b));
	}

	public RGBTuple getPixel( int x, int y){
		if( x >=0 && x < width && y >= 0 && y < height){
			return image[x][y];
		}
		return null;
	}
	public void writeImage( int offx, int offy, ImageWriter writer){
		writer.start( width, height, offx, offy);
		// Goes row by row, top to bottom, matching the one-line-per-pixel order of the PPM output.
		for( int y = 0; y < height; y ++){
			for( int x = 0; x < width; x ++){
				// A cell set to null is replaced by the default before writing.
				if( image[x][y] == null) image[x][y] = defaultc;
				writer.writePixel( x +offx, y + offy, image[x][y]);
			}
		}
		writer.finish();
	}
}
