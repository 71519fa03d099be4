/*
 * Tests the cubic Bezier matrices in Matrix: the derivative matrix that main prints, and products
 * with a row of powers of t. It also checks that multiplying matrices of mismatched sizes throws.
 */
package evrovik.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MatrixTest {

	@Test
	public void mainPrintsDerivativeMatrix() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Matrix.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// The printed derivative basis has a zero first row, because the derivative has no t³
		// term.
		assertTrue(out.toString().contains(" MP = \n[ 0.0 0.0 0.0 0.0,\n  -3.0 9.0 -9.0 3.0,\n  6.0 -12.0 6.0 0.0,\n  -3.0 3.0 0.0 0.0 ]"));
	}

	@Test
	public void bezierMatrixGivesBernsteinWeights() {
		double t = 0.5;
		// [t³, t², t, 1] times the basis gives the Bernstein weights; at t = 1/2 these are 1/8,
		// 3/8, 3/8, 1/8.
		Matrix weights = new Matrix(new double[] { t * t * t, t * t, t, 1 }).multiply(Matrix.bezierMatrix());
		assertArrayEquals(new double[] { 0.125, 0.375, 0.375, 0.125 }, weights.getData()[0], 1e-12);
		// At t = 0 the derivative weights are 3(P1 - P0).
		Matrix slope = new Matrix(new double[] { 0, 0, 0, 1 }).multiply(Matrix.bezierPrimeMatrix());
		assertArrayEquals(new double[] { -3, 3, 0, 0 }, slope.getData()[0], 1e-12);
		try {
			weights.multiply(weights);
			fail("a 1x4 by 1x4 product has no meaning");
		} catch (RuntimeException expected) {
			// The message names both shapes as rows by columns.
			assertTrue(expected.getMessage().contains("[1x4]*[1x4]"));
		}
	}
}
