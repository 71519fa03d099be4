package evrovik.util;

import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class Util {
    /**
     * Reads lines from the given BufferedReader until a non-empty line that
     * does not start with a #.
     *
     * @param buffread The source of the storage
     * @return The line read from the file
     */
    public static String skipComments(BufferedReader buffread) throws IOException {
        String tmpbuff;
        // Running out of input throws instead of returning null, so callers never get null. The
        // returned line is already trimmed.
        do
            if ((tmpbuff = buffread.readLine()) == null)
                throw new IOException("");
        while ((tmpbuff = tmpbuff.trim()).length() <= 0 || tmpbuff.startsWith("#"));

        return tmpbuff;
    }

    /**
     * description: Utility function to compute the diagonal length of
     * a rectangle given the x and y length
     *
     * @param xlen The x length of the rectangle
     * @param ylen The y length of the rectangle
     */
    public static double diagonal(double xlen, double ylen) {
        return Math.sqrt(xlen * xlen + ylen * ylen);
    }

    /**
     * description: Utility function to perform a linear interpolation
     *
     * @param t The parametric value to interpolate between
     * @param v1 The first value
     * @param v2 The second value
     */
    public static double lerp(double t, double v1, double v2) {
        // A t outside 0..1 extrapolates. For example, t=0.25, v1=2, v2=10 gives 4.
        return v1 + t * (v2 - v1);
    }

    /**
     * description: Utility function to perform a linear interpolation
     * between two RGBTuples colors
     *
     * @param v1 The first value
     * @param v2 The second value
     * @param t The parametric value to interpolate between
     * @return Interpolated color
     */
    public static RGBTuple lerp(double t, RGBTuple v1, RGBTuple v2) {
        double r = lerp(t, v1.getR(), v2.getR());
        double g = lerp(t, v1.getG(), v2.getG());
        double b = lerp(t, v1.getB(), v2.getB());

        return new RGBTuple(r, g, b);
    }

    /**
     * description: Utility function to perform a per-channel linear
     * interpolation between two RGBTuples colors
     *
     * @param v1 The parametric values to interpolate between, per channel
     * @param v2 The first value
     * @param v3 The second value
     * @return Interpolated color
     */
    public static RGBTuple lerp(RGBTuple v1, RGBTuple v2, RGBTuple v3) {
        // Here v1 supplies a separate t for each channel, not a color. v2 is the color at t=0 and
        // v3 the color at t=1.
        double r = lerp(v1.getR(), v2.getR(), v3.getR());
        double g = lerp(v1.getG(), v2.getG(), v3.getG());
        double b = lerp(v1.getB(), v2.getB(), v3.getB());

        return new RGBTuple(r, g, b);
    }

    /**
     * Calculates the two Vectors that contain all of the given points within
     * them.  This is essentially the small cubic bounding box that all of the
     * points sit inside of.
     *
     * @return the points of the cubic
     */
    public static Vector[] getBoundingBox(Vector[] pts) {
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double minz = Double.MAX_VALUE;

        // Double.MIN_VALUE is the smallest positive double, so the negated maximum is needed as
        // the starting max. For an empty array the result has min greater than max.
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;
        double maxz = -Double.MAX_VALUE;

        for (int i = 0; i < pts.length; i++) {
            minx = Math.min(minx, pts[i].getX());
            miny = Math.min(miny, pts[i].getY());
            minz = Math.min(minz, pts[i].getZ());

            maxx = Math.max(maxx, pts[i].getX());
            maxy = Math.max(maxy, pts[i].getY());
            maxz = Math.max(maxz, pts[i].getZ());
        }

        return new Vector[]{new Vector(minx, miny, minz), new Vector(maxx, maxy, maxz)};

    }

    //This cache is used to store RGBImage objects mapped from their original
    //filename.
    static Hashtable<File, RGBImage> cache = new Hashtable<File, RGBImage>();

    /**
     * Reads an RGBImage from a PPM file.
     *
     * @param filename the PPM location.
     * @return An RGBImage representaiton of the PPM or null.
     */
    public static RGBImage readImage(String filename) {
        File readme = new File(filename);
        if (!readme.canRead())
            return null;
        //see if we have a cache of this one
        if (cache.containsKey(readme))
            return cache.get(readme);
        try (BufferedReader buffread = new BufferedReader(new FileReader(readme))) {
            // Only the plain-text P3 header is accepted; anything else returns null.
            if (!skipComments(buffread).equals("P3")) {
                return null;
            }
            // Width and height must share one line, separated by spaces or tabs.
            String[] xysizes = skipComments(buffread).split("\\s+");
            int xsize = Integer.parseInt(xysizes[0]);
            int ysize = Integer.parseInt(xysizes[1]);
            // Samples are divided by this maximum to land in 0..1. For example, 51 with a maximum
            // of 255 gives 0.2.
            double maxCol = Double.parseDouble(skipComments(buffread));
            int pix = 0;
            int n = (xsize * ysize);
            int elem = 0;
            RGBImage output = new RGBImage(xsize, ysize, null);
            double[] colbuf = new double[3];
            // elem carries over between lines, so one pixel's three samples may be split across
            // lines.
            while (pix < n) {
                String[] data = skipComments(buffread).split("\\s+");

                for (int i = 0; i < data.length; i++) {
                    colbuf[elem] = (Double.parseDouble(data[i]) / maxCol);
                    elem++;
                    if (elem % 3 == 0) {
                        // Pixels are filled row by row. With xsize 4, pix 9 lands at (1, 2).
                        output.setPixel(pix % xsize, pix / xsize, colbuf[0], colbuf[1], colbuf[2]);
                        pix++;
                        elem = 0;
                    }

                }

            }
            //store it in our cache table
            cache.put(readme, output);

            return output;
        } catch (IOException e) {
            System.err.println(" Error Reading Image : " + e);
            e.printStackTrace();
            return null;
        }

    }
}
