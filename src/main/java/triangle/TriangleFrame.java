/*
 * Opens a window with the interactive triangle canvas above a row holding a save button and a
 * filename field; clicking the button writes the canvas's current shaded image as a PPM file at
 * the typed path.
 */
package triangle;

import evrovik.image.ImageWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TriangleFrame extends JFrame {

	private static final String DEFAULT_FILE = "triangle.ppm";

	private JButton button = new JButton("Save Image");

	private JTextField filename = new JTextField(DEFAULT_FILE);

	private BaryCentric bary;

	public TriangleFrame() {

		setSize(600, 500);
		setLocation(30, 30);
		setDefaultCloseOperation( EXIT_ON_CLOSE );
		Container cont = getContentPane();
		JPanel panel = new JPanel( new BorderLayout() );
		JPanel panel2 = new JPanel( new GridLayout() );
		cont.setLayout(new BorderLayout());

		// setSize has already run, so the canvas places its starting corners in proportion to the
		// 600 by 500 frame.
		panel.add ( bary = new BaryCentric(getWidth(), getHeight()) );

	panel2.add ( button , BorderLayout.WEST);
	panel2.add ( filename , BorderLayout.CENTER);

	button.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		   // Only the triangle's bounding box is written, since the image starts at its own 0,0.
		   bary.getImage().writeImage ( 0, 0, ImageWriter.getPPMWriter(filename.getText()) );
		}
	});

	cont.add ( panel, BorderLayout.CENTER );
	cont.add ( panel2 , BorderLayout.SOUTH );

	panel.setBackground(Color.black);

	}

	public static void main(String[] args) {
		TriangleFrame frame = new TriangleFrame();
		frame.setVisible(true);
	}
}
