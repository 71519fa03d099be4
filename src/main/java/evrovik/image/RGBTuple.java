package evrovik.image;

import evrovik.util.Vector;

import java.awt.Color;

/**
 * Channels are nominally 0..1, and any negative channel marks the colour as clear.
 */
public class RGBTuple {

	/**
	 * equivalant to an r,g,b <i>tuple</i>
	 *
	 */

        public static final double ColorScale = 256.0;

	public static final RGBTuple BLACK = new RGBTuple( 0,0,0);

	public static final RGBTuple WHITE = new RGBTuple( 1,1,1);

        static final Color CLEAR = new Color(255,255,255,0);

	public static final RGBTuple RGBCLEAR = new RGBTuple();

	private double r;

	private double g;

	private double b;


        /**
         * The no-argument tuple is clear (-1, -1, -1).
         */
        public RGBTuple() {
	        super();
		setClear();
	}

	public RGBTuple( RGBTuple r){
		this( r.getR(), r.getG(), r.getB());
	}

	public RGBTuple( Vector v){
		this( v.getX(), v.getY(), v.getZ());
	}

        public RGBTuple(double x, double y, double z) {
	        super();
		setAll( x,y,z);
	}


	/**
	 * @return Returns the r.
	 */
	public double getR() {
		return r;
	}
	/**
	 * @return Returns the g.
	 */
	public double getG() {
		return g;
	}
	/**
	 * @return Returns the b.
	 */
	public double getB() {
		return b;
	}
	public void setAll( double r, double g, double b){
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public void setClear(){
		setAll(-1,-1,-1);
	}



	/**
	 * Adds 3 tuple
	 *
	 * @param sr
	 * @param sg
	 * @param sb
	 */
	public RGBTuple add( double sr, double sg, double sb) {
		// Mutates this tuple; doing so on BLACK, WHITE or RGBCLEAR changes them for every user.
		this.r += sr;
		this.g += sg;
		this.b += sb;
		return this;
	}
	/**
	 * adds tuple s to this tuple and return the sum
	 *
	 * @param s
	 */
	public RGBTuple add( RGBTuple s){
		add(s.getR(), s.getG(), s.getB());
		return this;
	}



	/**
	 * Scales each component of this tuple by factor and returns this tuple
	 *
	 * @param factor
	 */
	public RGBTuple multiply( double factor){
		this.r *= factor;
		this.g *= factor;
		this.b *= factor;
		return this;
	}
	/**
	 *测试一个颜色是否是未定义的颜色
	 *
	 * @return true 如果颜色是未定义的 否则是false
	 */
	public boolean isClear(){
		// Adding negative amounts can turn a colour clear.
		return (r < 0) || (g < 0) || (b < 0);
	}


	public String toStringPPM(){
		if( this.isClear()){
			// Clear colours are written as black.
			return BLACK.toStringPPM();
		}else{
			// Scaled by 256 and capped at 255: 1.0 gives 255 and 0.5 gives 128.
			int  sr = (int) Math.min( r * ColorScale, 255);
			int  sg =(int) Math.min( g * ColorScale, 255);
			int  sb =(int) Math.min( b * ColorScale , 255);
			return " " +sr +" " + sg + " " + sb;
		}
	}
	public String toString(){
		if( isClear()){
			return BLACK.toString();
		}
		return "("+ r + "," + g + "," + b + ")";
	}
	public Color toColor(){
		if( this.isClear()){
			// Fully transparent, so GraphicsWriter leaves such pixels untouched.
			return CLEAR;
		}
		// Capped at 1 because Color rejects float channels above 1. Clear tuples never reach this
		// line, so channels are not negative.
		return new Color( (float) Math.min( r , 1),(float) Math.min( g , 1),(float) Math.min( b , 1));
	}
	public static RGBTuple fromColor( Color x){
		// Dividing by 255 maps 255 to 1, which toColor turns back into 255.
		return new RGBTuple( x.getRed() / 255.0, x.getGreen() / 255.0,  x.getBlue() / 255.0);
	}	
}
