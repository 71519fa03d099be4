/*
 * Fills an image with colours blended across a triangle by barycentric weights and leaves pixels
 * outside it untouched; the image's top-left pixel stands at xpos, ypos in the corners'
 * coordinates.
 */
package triangle;

import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;

import java.awt.Point;

class TriangleShade {
    //A simple shader using BaryCentric interpolation
    public static void shadeTriangle(RGBImage surface, int xpos, int ypos,
	                           Point[] pnts, RGBTuple[] colors) {
    int height = surface.getHeight();

    // ah is the line through corners 0 and 1 evaluated at corner 2, so a is 1 at corner 2 and 0 on
    // that edge; for corners (0,0), (10,0), (0,10), ah is 100 and a is y/10.
    double ah = (pnts[0].y - pnts[1].y) * pnts[2].x +
        (pnts[1].x - pnts[0].x) * pnts[2].y + pnts[0].x * pnts[1].y -
        pnts[1].x * pnts[0].y;

    double bh = (pnts[0].y - pnts[2].y) * pnts[1].x +
        (pnts[2].x - pnts[0].x) * pnts[1].y + pnts[0].x * pnts[2].y -
        pnts[2].x * pnts[0].y;
    double au = (pnts[0].y - pnts[1].y) * xpos +
        (pnts[1].x - pnts[0].x) * ypos + pnts[0].x * pnts[1].y -
        pnts[1].x * pnts[0].y;

    double bu = (pnts[0].y - pnts[2].y) * xpos +
        (pnts[2].x - pnts[0].x) * ypos + pnts[0].x * pnts[2].y -
        pnts[2].x * pnts[0].y;

    double aRowStep = (pnts[1].x - pnts[0].x)/ah;
    double bRowStep = (pnts[2].x - pnts[0].x) / bh;
    // The inner loop has already added aRowStep height times, so the column step takes those back
    // before moving one pixel right.
    double aColumnStep = (pnts[0].y - pnts[1].y) / ah - aRowStep * height;
    double bColumnStep = (pnts[0].y - pnts[2].y) / bh - bRowStep * height;
    double a = au/ah;
    double b = bu/bh;

    double c;
    int y, x;
    for(x = 0; x < surface.getWidth(); ++x) {
      for(y = 0; y < height; ++y) {
	    c = 1.0 - a - b;
	    if((a >= 0.0) && (a < 1.0) && (b >= 0.0) && (b < 1.0) && (c >= 0.0) && (c < 1.0))
	      surface.setPixel ( x,y,
		                     c * colors[0].getR() + b * colors[1].getR() +
            		         a * colors[2].getR(),
            		         c * colors[0].getG() + b * colors[1].getG() +
              		         a * colors[2].getG(),
              		         c * colors[0].getB() + b * colors[1].getB() +
            		         a * colors[2].getB() );
	a += aRowStep;
	b += bRowStep;
      }
      a += aColumnStep;
      b += bColumnStep;
    }
  }
}
