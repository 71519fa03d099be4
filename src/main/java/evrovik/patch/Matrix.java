/*
 * Small dense row-major matrix for bicubic patch evaluation. Constructors build row vectors,
 * homogeneous column vectors and the Bézier basis matrices. multiply, add and transpose return new
 * matrices and throw RuntimeException when sizes mismatch.
 */
package evrovik.patch;

import evrovik.image.RGBTuple;
import evrovik.util.Vector;

/**
 * Lightweight class for a matrix. This does not support a lot of functionality.
 * Currently it supports:
 * Matrix multiplying Matrix
 * Matrix plus Matrix
 * Matrix transpose
 */

public class Matrix {
	double[][] data;
	final int cols, rows;

	/**
	 * Create a row matrix of size [1 x numVals]
	 * 
	 * @param vals
	 *            the numbers to put in this row vector.
	 */
	public Matrix(double[] vals) {
		rows = 1;
		cols = vals.length;
		// vals is held as given, not copied, so later writes to it show in this matrix.
		data = new double[][] { vals };
	}

	public Matrix(double[][] dat) {
		rows = dat.length;
		cols = dat[0].length;
		data = dat;
	}

	public Matrix(int row, int col) {
		rows = row;
		cols = col;
		data = new double[rows][cols];
	}

	public Matrix(Vector vec) {
		// Four-row column ending in 1, the homogeneous form of a point.
		this(new double[][] { { vec.getX() }, { vec.getY() }, { vec.getZ() },
				{ 1 } });
	}

	public Matrix(RGBTuple rgb) {
		this(new double[][] { { rgb.getR() }, { rgb.getG() }, { rgb.getB() },
				{ 1 } });
	}

	public static Matrix bezierMatrix() {
		return new Matrix(new double[][] { { -1, 3, -3, 1 }, { 3, -6, 3, 0 },
				{ -3, 3, 0, 0 }, { 1, 0, 0, 0 } });
	}

	/**
	 * The power row [t^3, t^2, t, 1] times this matrix gives the derivatives of the four cubic
	 * Bézier weights; at t = 0 the row becomes [-3, 3, 0, 0].
	 */
	public static Matrix bezierPrimeMatrix() {
		return new Matrix(new double[][] { { 0, -3, 6, -3 }, { 0, 9, -12, 3 },
				{ 0, -9, 6, 0 }, { 0, 3, 0, 0 } }).transpose();
	}

	public int getNumRows() {
		return rows;
	}

	public int getNumColumns() {
		return cols;
	}

	public double[][] getData() {
		return data;
	}

	/**
	 * An r x c matrix times a c x k matrix gives r x k; each entry sums c products.
	 */
	public Matrix multiply(Matrix m) {
		if (cols != m.rows) {
			throw new RuntimeException("Matrix Mis Match for Mult: [" + rows
					+ "x" + cols + "]*[" + m.rows + "x" + m.cols + "]");
		}
		Matrix res = new Matrix(rows, m.cols);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < m.cols; col++) {
				double sum = 0;
				for (int i = 0; i < cols; i++) {
					sum += data[row][i] * m.data[i][col];
				}
				res.data[row][col] = sum;
			}
		}

		return res;
	}

	public Matrix add(Matrix m) {
		if (rows != m.rows || cols != m.cols) {
			throw new RuntimeException("Matrix Mis Match for Add");
		}
		Matrix res = new Matrix(rows, cols);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				res.data[row][col] = data[row][col] + m.data[row][col];
			}
		}
		return res;
	}

	public Matrix transpose() {
		Matrix result = new Matrix(cols, rows);
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				result.data[col][row] = data[row][col];
			}
		}
		return result;
	}

	public String toString() {
		// Entries are separated by spaces, and every row but the last ends with a comma, a newline
		// and two spaces.
		String result = "[ ";
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				result += data[row][col]
						+ (col == cols - 1 && row < rows - 1 ? ",\n  " : " ");
			}
		}

		return result + "]";
	}

	public static void main(String[] args) {
		Matrix m = bezierPrimeMatrix();
		System.out.println(" MP = \n" + m);
	}
}
