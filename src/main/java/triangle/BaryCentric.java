package triangle;

import evrovik.image.ImageWriter;
import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

public class BaryCentric extends JComponent implements MouseListener, MouseMotionListener {

    /**
     * Side length, in pixels, of the square handle drawn around each corner.
     */
    private static final int C_SIZE = 16;
    private static final int NUM_POINTS = 3;
    private Point[] points = new Point[NUM_POINTS];
    private int selected = -1;
    private RGBImage image = null;
    private boolean changed = true;

	/**
	 * One color per corner, indexed the same as points.
	 */
	private RGBTuple[] colors =
            { new RGBTuple(0.999, 0, 0), new RGBTuple(0, 0.999, 0),
              new RGBTuple(0, 0, 0.999)
            };

    public BaryCentric(int width, int height) {
	points[0] = new Point(width / 3, height / 3);
	points[1] = new Point((2 * width) / 3, height / 3);
	points[2] = new Point(width / 2, (2 * height) / 3);
	addMouseListener(this);
	addMouseMotionListener(this);
	setOpaque(false);
    }

    public RGBImage getImage() {
	return image;
    }

    /**
     * Paints the shaded image and the points
     */
    @Override
    public void paint(Graphics g) {
	// Get bounding box

	int minx = points[0].x;
	int miny = points[0].y;
	int maxx = points[0].x;
	int maxy = points[0].y;

	g.setColor(Color.red);
	// A moved corner or a new color discards the old image, so the next paint without a selection
	// shades it again.
	if (changed)
	    image = null;
	for (int x = 0; x < NUM_POINTS; x++) {
	    minx = Math.min(minx, points[x].x);
	    miny = Math.min(miny, points[x].y);
	    maxx = Math.max(maxx, points[x].x);
	    maxy = Math.max(maxy, points[x].y);
	    g.drawRect(points[x].x - (C_SIZE / 2), points[x].y - (C_SIZE / 2),
		       C_SIZE, C_SIZE);
	}
	// While a corner is held, only the outline and handles are drawn. Shading resumes on release
	// because selected returns to -1.
	if (selected >= 0) {
	    g.setColor(Color.white);
	    for (int x = 0; x < NUM_POINTS; x++) {
		g.drawLine(points[x].x, points[x].y, points[(x + 1) % NUM_POINTS].x, points[(x + 1) % NUM_POINTS].y);
	    }
	    g.setColor(Color.gray);
	    g.fillRect(points[selected].x - (C_SIZE / 2) + 1,
		       points[selected].y - (C_SIZE / 2) + 1, C_SIZE - 1,
		       C_SIZE - 1);
	} else {
	    if (image == null) {
		// The image covers only the bounding box of the corners and is placed at (minx, miny).
		image =
			new RGBImage(maxx - minx, maxy - miny, RGBTuple.RGBCLEAR);
		TriangleShade.shadeTriangle(image, minx, miny, points, colors);
		changed = false;
	    }
	    image.writeImage(minx, miny,
		                      ImageWriter.getGraphicsWriter(g));
	}
    }

    /**
     * Brings up a color dialog so that the user can select a new color
     *
     * @param oldColor
     *            The current color, kept if the dialog is cancelled
     */
    private RGBTuple chooseColor(RGBTuple oldColor) {
	Color newcolor =
		JColorChooser.showDialog(this, "Choose A New Color",
				oldColor.toColor());
	if (newcolor == null)
	    return oldColor;
	else
	    return RGBTuple.fromColor(newcolor);
    }

    /**
     * Checks to see if a location is inside of the corner square drawn
     * around the given point.
     *
     * @param pnt
     *            The point to check
     * @param x
     *            the explicit x location
     * @param y
     *            the explicit y location
     * @return true if X and Y lie within the square around the given point
     */
    private static boolean inCorner(Point pnt, int x, int y) {
	// Both bounds are inclusive, so the hit area is C_SIZE + 1 pixels wide. A corner at x=100
	// accepts 92 through 108.
	if ((pnt.x - C_SIZE / 2 <= x) && (pnt.x + C_SIZE / 2 >= x)
		&& (pnt.y - C_SIZE / 2 <= y) && (pnt.y + C_SIZE / 2 >= y))
	    return true;
	else
	    return false;
    }

    /**
     * Called when the user presses the mouse on during an event, we determine
     * here which corner we are near
     */
    public void mousePressed(MouseEvent e) {
	// If handles overlap, the lowest index wins.
	for (int x = 0; x < NUM_POINTS; x++)
	    if (inCorner(points[x], e.getX(), e.getY())) {
		selected = x;
		break;
	    }
	// COULDN'T FIND A POINT
	if (selected < 0)
	    return;

	// Button 1 starts a drag; any other button opens the color chooser for that corner.
	if (e.getButton() == 1)
    	repaint();
    else {
	// the colors have changed, so we need
	// to make the texture a new one
	colors[selected] = chooseColor(colors[selected]);
	changed = true;
	// Clearing the selection lets the repaint shade the triangle with the new color.
	selected = -1;
	repaint();
    }
}


	public void mouseReleased ( MouseEvent e ) {
		selected = -1;
		repaint();
	}

	public void mouseDragged (MouseEvent e ) {
		if ( selected >= 0 ){
			changed = true;
			// The Point is changed in place, and changed marks the shaded image as out of date.
			points[selected].x = e.getX ();
			points[selected].y = e.getY ();
			repaint ();
		}
	}


	public void mouseClicked(MouseEvent m) {
	}

	public void mouseEntered(MouseEvent m) {
	}

	public void mouseExited(MouseEvent m) {

	}

	public void mouseMoved( MouseEvent m ){
	}

}
