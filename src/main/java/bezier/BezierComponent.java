/*
 * A Swing component that shows four draggable control points and the cubic Bezier curve they
 * define. Pressing a mouse button selects a point, dragging moves it, and releasing clears the
 * selection, with each step calling repaint. paint calls prePaint first, which draws the handles
 * and then leaves the pen set to the curve colour. paint then samples the curve by multiplying the
 * power row [t³, t², t, 1] by Matrix.bezierMatrix() and by the control-point matrix. drawBezier
 * draws the same kind of curve by recursive midpoint subdivision instead.
 */
package bezier;

import evrovik.image.RGBTuple;
import evrovik.patch.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

public class BezierComponent extends JComponent implements MouseListener, MouseMotionListener {

	private static final int C_SIZE = 10;
	private static final int NUM_POINTS = 4;
	private Point[] pt = new Point[NUM_POINTS];
	/**
	 * Index into pt of the point being dragged, or NO_SEL (-1) when none is selected.
	 */
	private int selected = NO_SEL;
	private RGBTuple line = new RGBTuple(0, 0, 1);
	private RGBTuple control = new RGBTuple(1, 0, 0);

	/**
	 * @param width
	 * @param height
	 */
	public BezierComponent(int width, int height) {
		super();
		// Points are spaced by a sixth of the width at mid-height; a 600×500 size gives (100,250),
		// (200,250), (300,250) and (400,250).
		int increment = width / 6;
		for (int i = 1; i <= NUM_POINTS; i++) {
			pt[i - 1] = new Point(i * increment, height / 2);
		}
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		setOpaque(false);
	}

	public void prePaint(Graphics g) {
		int left = pt[0].x(), top = pt[0].y();
		int right = pt[0].x(), bottom = pt[0].y();
		g.setColor(control.toColor());
		// Draws the two tangent handles, from the first point to the second and from the third to
		// the fourth.
		g.drawLine(pt[0].x(), pt[0].y(), pt[1].x(), pt[1].y());
		g.drawLine(pt[2].x(), pt[2].y(), pt[3].x(), pt[3].y());
		g.setColor(Color.gray);
		if (selected >= 0) {
			// The gray fill is inset by one pixel, so it sits inside the red outline drawn below.
			g.fillRect(pt[selected].x() - C_SIZE / 2 + 1, pt[selected].y() - C_SIZE / 2 + 1, C_SIZE - 1, C_SIZE - 1);
		}
		g.setColor(Color.red);
		for (int i = 0; i < NUM_POINTS; i++) {
			left = Math.min(left, pt[i].x());
			top = Math.min(top, pt[i].y());
			right = Math.max(right, pt[i].x());
			bottom = Math.max(bottom, pt[i].y());
			g.drawRect(pt[i].x() - C_SIZE / 2, pt[i].y() - C_SIZE / 2, C_SIZE, C_SIZE);
		}
		// paint relies on this colour still being set when it plots the curve.
		g.setColor(line.toColor());
	}

	public void paint(Graphics g) {
		prePaint(g);

		Matrix mB = Matrix.bezierMatrix();
		// Each row is one control point, with z 0 and w 1; columns 0 and 1 of the product give x
		// and y.
		double[][] C = { { pt[0].x(), pt[0].y(), 0, 1 }, { pt[1].x(), pt[1].y(), 0, 1 },
		                 { pt[2].x(), pt[2].y(), 0, 1 }, { pt[3].x(), pt[3].y(), 0, 1 } };
		Matrix mC = new Matrix(C);

		// About 1000 samples are taken; because the loop runs while t < 1, the end at t = 1 is not
		// sampled exactly.
		for (double t = 0; t < 1; t += 0.001) {
			double[] powers = { t * t * t, t * t, t, 1 };
			Matrix mT = new Matrix(powers);
			Matrix weights = mT.multiply(mB);
			Matrix pPoint = weights.multiply(mC);
			double[][] point = pPoint.getData();
			int xp = (int) (point[0][0] + .5);
			int yp = (int) (point[0][1] + .5);
			// A line with equal end points plots a single pixel.
			g.drawLine(xp, yp, xp, yp);
		}

	}

	private RGBTuple chooseColor(RGBTuple oldColor) {
		Color aColor;
		aColor = JColorChooser.showDialog(this, "Choose A New Color", oldColor.toColor());
		if (aColor == null) {
			return oldColor;
		} else {
			return RGBTuple.fromColor(aColor);
		}
	}

	private final static int NO_SEL = -1;

	private static boolean inCorner(Point c, int x, int y) {
		// The hit box reaches ±C_SIZE/2 = ±5 pixels with inclusive bounds, so a point at (100,250)
		// accepts x from 95 to 105.
		if (((c.x() - C_SIZE / 2 <= x) && (c.x() + C_SIZE / 2 >= x)) && ((c.y() - C_SIZE / 2 <= y) && (c.y() + C_SIZE / 2 >= y))) {
			// registers mouse within 5 pixels of corner
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent evt) {
		// Where boxes overlap, the lowest index wins.
		for (int i = 0; i < NUM_POINTS; i++) {
			if (inCorner(pt[i], evt.getX(), evt.getY())) {
				selected = i;
				break;
			}
		}
		if (selected < 0) {
			return;
		}
		// selected is set for any button, but only button 1 repaints here; mouseDragged does not
		// check the button.
		if (evt.getButton() == MouseEvent.BUTTON1) {
			repaint();
		}
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	public void mouseReleased(MouseEvent evt) {
		selected = NO_SEL;
		repaint();
	}

	public void mouseDragged(MouseEvent evt) {
		if (selected >= 0) {
			pt[selected].x = evt.getX();
			pt[selected].y = evt.getY();
			repaint();
		}
	}

	public void mouseClicked(MouseEvent evt) {

	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	public void mouseMoved(MouseEvent evt) {
	}

	public Point average(Point p1, Point p2) {
		// Integer division truncates, so the average of x 3 and x 4 is 3.
		return new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
	}

	// Integer midpoints can give back the same four points while the ends are up to 3 pixels
	// apart, so subdivision stops below 4.
	static final double epsilon = 4.0;

	public void drawBezier(Graphics g, Point p1, Point p2, Point p3, Point p4) {
		// Subdivision stops once both gaps are under 4. The two lines drawn one pixel apart
		// thicken the segment.
		if ((Math.abs(p1.x - p4.x) < epsilon) && (Math.abs(p1.y - p4.y) < epsilon)) {
			g.drawLine(p1.x() - 1, p1.y(), p4.x(), p4.y());
			g.drawLine(p1.x() - 1, p1.y() - 1, p4.x(), p4.y() - 1);

		} else {
			// Splits the curve at t = 1/2: p6, p5 and p7 are the first midpoints, p8 and p9 the
			// second, and p10 lies on the curve. It then recurses on both halves.
			Point p5 = average(p2, p3);
			Point p6 = average(p1, p2);
			Point p7 = average(p3, p4);
			Point p8 = average(p6, p5);
			Point p9 = average(p7, p5);
			Point p10 = average(p8, p9);
			drawBezier(g, p1, p6, p8, p10);
			drawBezier(g, p10, p9, p7, p4);
		}
	}
}
