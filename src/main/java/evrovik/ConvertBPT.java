/*
 * Converts a patch file into text. The file's first line gives the patch count, and each patch is
 * a header line followed by 16 lines of three coordinates. The output lists each patch's points in
 * four rows of four, scaled by 300, with z negated and printed to three decimals.
 */
package evrovik;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.DecimalFormat;

public class ConvertBPT {
	//constants
	final static double[] constants = {0.4, 0.3, 0, 80.0, 1, 0, 0.3};
	final static double SCALE = 300;
	static DecimalFormat format = new DecimalFormat("0.000");
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length != 2 ) {
			System.err.println(" Usage: java ConvertBPT <file.bpt> <output>");
			System.exit(1);
		}
		String outputfilename = args [1];
		try {
			
			//处理bpt文件
			PrintStream out = new PrintStream(outputfilename);
			BufferedReader bpt = new BufferedReader(new FileReader(args [0]));
			String line = bpt.readLine().trim();
			int numPatches = Integer.parseInt(line);
			double[] P = new double[3];
			// Post-decrement runs the loop exactly numPatches times, unless the input ends first.
			while(line != null && numPatches -- > 0){ 
				// Skips the per-patch header line.
				line = bpt.readLine();
				out.print("       patch{ ");
				for (int i = 0; i < 16; i ++) {
					if (i % 4 == 0) {
						out.print("\n              "); // 输出缩进
					}
					// Splits on a single space, so values must be separated by exactly one space;
					// only leading and trailing blanks are trimmed.
					String[] ptdata = bpt.readLine().trim().split(" ");
					out.print("(");
					for (int j = 0; j < 3; j ++) {
						// For example, 0.5 becomes 150.000, and a z of 0.5 becomes -150.000.
						P[j] = SCALE * Double.parseDouble(ptdata [j]);
						if (j == 2)
							P[j] = -(P[j]); 
						out.print(format.format(P[j]));
						if (j < 2) {
							out.print(", ");
						}
					}
					out.print(")");
					if (i < 15) {
						out.print(", ");
					}
				}
				out.println(" },");
			}
			out.println("\n}");
			out.close();

		}catch (Exception e) {
			System.err.println(" Error !! " + e);
			e.printStackTrace();
		}
	}
}
