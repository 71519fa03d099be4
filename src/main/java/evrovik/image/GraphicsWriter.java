/*
 * Writes pixels into an ARGB off-screen buffer, then finish copies that buffer at (offx, offy)
 * onto the Graphics last passed to updateGraphics. A single instance is shared, so start must come
 * before writePixel and finish after. Clear pixels are skipped and stay transparent.
 */
package evrovik.image;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class GraphicsWriter extends ImageWriter {

	Graphics graph;

	Graphics buffGraph;

	BufferedImage buff;

	private static GraphicsWriter singleton = new GraphicsWriter(null);

	int offx;

	int offy;

	private static final boolean buffered = true;

	private GraphicsWriter(Graphics graph) {
		super();
		this.graph = graph;
	}

	public static GraphicsWriter getInstance() {
		return singleton;
	}

	public void updateGraphics(Graphics graph) {
		this.graph = graph;
	}

	public void start(int xres, int yres, int offx, int offy) {
		if (buffered) {
			// A buffer of the same size is reused, and cleared so that no earlier pixel shows where
			// clear pixels are skipped.
			if ((buff == null) || (xres != buff.getWidth()) || (yres != buff.getHeight())) {
				buff = new BufferedImage(xres, yres, BufferedImage.TYPE_INT_ARGB);
			}
			buffGraph = buff.getGraphics();
			((Graphics2D) buffGraph).setBackground(RGBTuple.CLEAR);
			buffGraph.clearRect(0, 0, xres, yres);
			this.offx = offx;
			this.offy = offy;
		}
	}

	public void finish() {
		if (buffered) {
			graph.drawImage(buff, offx, offy, null);
			buffGraph.dispose();
		}
	}

	public void writePixel(int x, int y, RGBTuple pixel) {
		if (pixel.isClear()) {
			return;
		}
		if (buffered) {
			buffGraph.setColor(pixel.toColor());
			// Subtracts the offsets, because callers such as RGBImage.writeImage pass x + offx and
			// y + offy.
			buffGraph.drawLine(x - offx, y - offy, x - offx, y - offy);
		}
	}
}
