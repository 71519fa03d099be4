package evrovik.image;

import java.awt.Graphics;

public abstract class ImageWriter {

	/**
	 * The start() method is to be called before any pixels are written
	 * 
	 */
	public abstract void start(int xres, int yres, int offx, int offy);

	/**
	 * This finish() method is to be called after all pixels are written
	 * 
	 */
	public abstract void finish();

	/**
	 * x and y already include the offsets given to start.
	 */
	public abstract void writePixel(int x, int y, RGBTuple pixel);

	/**
	 * Generate an ImageWriter for a graphics object
	 * 
	 * @param graphics -
	 *            the component Graphics object on which the Image produced by ImageWriter will be drawn. graphics
	 *            should be produced by a "paint" method.
	 */
	public static ImageWriter getGraphicsWriter(Graphics graphics) {
		// Every call rebinds the one shared instance to the new Graphics.
		GraphicsWriter graphicsWriter = GraphicsWriter.getInstance();
		graphicsWriter.updateGraphics(graphics);
		return graphicsWriter;
	}

	/**
	 * Generate an ImageWriter to write a ppm Image to the file filename
	 * 
	 * @param filename
	 */
	public static ImageWriter getPPMWriter(String filename) {
		// A new writer on each call; the file is opened only in start.
		return new PPMWriter(filename);
	}
}
