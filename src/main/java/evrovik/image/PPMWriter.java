package evrovik.image;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DecimalFormat;

class PPMWriter extends ImageWriter {

	private static final DecimalFormat format = new DecimalFormat("0");

	private PrintWriter file = null;

	private String name;

	/**
	 * Creates a PPMWriter the stores the image in the PPM file named name.
	 * 
	 * @param name
	 */
	public PPMWriter(String name) {
		super();
		this.name = name;
	}


	public void start(int xres, int yres, int offx, int offy) {
		try {
			// If opening fails, file stays null and the header write below throws.
			file = new PrintWriter(new FileWriter(name));
		} catch (Exception e) {
			System.err.println("Open File Error : " + e.getMessage());
		}
		// Plain-text P3 header with a maximum value of 255, the cap toStringPPM puts on each value.
		file.println("P3\n " + xres + " " + yres + "\n" + format.format( RGBTuple.ColorScale - 1) + "\n");
	}

	/**
	 * Finishes and closes the output file.
	 *  
	 */
	public void finish() {
		try {
			file.close();
		} catch (Exception e) {
			System.err.println("Close File Error !");
		}
	}

	public void writePixel(int x, int y, RGBTuple pixel) {
		// x and y are ignored; pixels must arrive in row-major order, one triple per line.
		file.println( pixel.toStringPPM());
	}
}
