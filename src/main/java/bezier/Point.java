package bezier;

/**
 * A handle of the curve editor in pixel coordinates. mouseDragged moves it by writing x and y.
 */
public class Point {

	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}
}
