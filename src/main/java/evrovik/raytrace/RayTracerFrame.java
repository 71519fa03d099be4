/*
 * Builds the application window: a RayTracer canvas above a row holding Load, the scene file name,
 * Trace, the output file name, Save and Refresh. Load parses the named scene file into the shared
 * scene field, which Trace then renders on a new thread. Save writes the tracer's image as PPM.
 * Pressing Enter in either name field acts as its button.
 */
package evrovik.raytrace;

import evrovik.image.ImageWriter;
import evrovik.scene.Scene;
import evrovik.scene.SceneLexer;
import evrovik.scene.SceneParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RayTracerFrame extends JFrame
{
	private static final String DEFAULT_FILE = "raytrace.ppm";
	private static final String DEFAULT_SCENE = "default.scn";
	/**
	 * Window size; the scene is initialized with these values, while the canvas is 60 pixels
	 * shorter.
	 */
	private static int Width = 1024;
	private static int Height = 768;

	private JButton save = new JButton("Save");
	private JButton load = new JButton("Load");
	private JButton trace = new JButton("Trace");
	private JButton refresh = new JButton("Refresh");
	private JTextField outname = new JTextField(DEFAULT_FILE);
	private JTextField inname = new JTextField(DEFAULT_SCENE);
	private RayTracer tracer;
	private Scene scene = null;

	RayTracerFrame()
	{
		setSize(Width, Height);
		setLocation(30, 30);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		Container pane = getContentPane();
		JPanel myPanel = new JPanel(new BorderLayout());
		JPanel save_panel = new JPanel(new GridLayout(1, 6));

		pane.setLayout(new BorderLayout());
		// Starts with skip 1 until a loaded scene supplies its own value.
		myPanel.add(tracer = new RayTracer(Width, Height - (20 * 3), 1, this));
		save_panel.add(load);
		save_panel.add(inname);
		save_panel.add(trace);
		save_panel.add(outname);
		save_panel.add(save);
		save_panel.add(refresh);

		ActionListener saveListener;
		save.addActionListener(saveListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tracer.getImage().writeImage(0, 0, ImageWriter.getPPMWriter(outname.getText()));
			}
		});

		outname.addActionListener(saveListener);
		trace.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Does nothing until a load succeeds; running the trace on a new thread keeps the
				// event thread free, so the title can show progress, and a repaint follows when it
				// ends.
				if (scene != null)
					new Thread()
					{
						public void run()
						{
							tracer.trace(scene);
							tracer.repaint();
						}
					}.start();
			}
		});

		refresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tracer.repaint();
			}
		});

		ActionListener loadListener;
		load.addActionListener(loadListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The stream is closed when the block exits. Any parse or read failure clears
				// scene, so a bad file disables Trace rather than leaving the previous scene in
				// place.
				try (FileInputStream fis = new FileInputStream(inname.getText()))
				{
					SceneParser parser = new SceneParser(new SceneLexer(fis));
					parser.scene();
					scene = parser.getScene();
					scene.init(Width, Height);
					// Skip comes from the scene, replacing the value given at construction.
					tracer.skip = scene.skip;
					System.out.println(" Scene Read: " + scene.lights.length + " lights, " + scene.objects.length + " objects");
				}
				catch (Exception err)
				{
					scene = null;
					System.err.println(" ! Error reading Scene\n ** " + err);
					err.printStackTrace();
				}
			}
		});

		inname.addActionListener(loadListener);
		pane.add(myPanel, BorderLayout.CENTER);
		pane.add(save_panel, BorderLayout.SOUTH);
		myPanel.setBackground(Color.white);
	}

	public static void main(String[] args)
	{
		// Shows the frame; all further work happens through its buttons and fields.
		RayTracerFrame myFrame = new RayTracerFrame();
		myFrame.setVisible(true);
	}
}
