/*
 * Opens a 600×500 window, exits on close, and fills its content pane with a BezierComponent sized
 * to the frame.
 */
package bezier;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * 
 * Draw a Bezier Curve
 * 
 */
public class BezierFrame extends JFrame {

	private static final String DEFAULT_FILE = "triangle.ppm";
	private JButton button = new JButton("Save Image");
	private JTextField filename = new JTextField(DEFAULT_FILE);
	private BezierComponent component;

	public BezierFrame() {
		super();
		setSize(600, 500);
		setLocation(30, 30);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());
		// getWidth and getHeight are read after setSize, so the component gets 600 and 500.
		cp.add(component = new BezierComponent(getWidth(), getHeight()));

	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		new BezierFrame().setVisible(true);

	}

}
