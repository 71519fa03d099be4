package evrovik.scene;

import evrovik.image.RGBTuple;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Light;
import evrovik.util.Vector;

public class Scene {         /* structure defining scene graph */

	/** position of the eye.
	 * basisx is perpendicular to (lookat-eye).
	 * basisy is perpendicular to (lookat-eye) and basisx.
	 * topleft is the origin of the view plane.
	 */
	public Vector eye;
	
	/** points "down"; replaced by basisy once init() has run */
	public Vector down;
	
	/** point the eye is looking at; with down and eye we can build 
	 * a viewfinder */
	public Vector lookat;

	/* computed basis frames */ 
	/* * given a scene tree, we can compute the three following vectors... */
    /** origin (top left) */
	public Vector topleft;
	
	/** x-axis */
	public Vector basisx;
	
	/** y-axis */
	public Vector basisy;

	public Light lights[]; 
	public double ambient;

	// distance from the eye to the view plane
	public double distance; 

	/** skip n pixels between computing samples */
	public int skip = 1;
	
	public boolean cache=true;
	
	public boolean antialias;
	
	/** objects in the scene */
	public ObjectIntf objects[];

	/** maximum recursion depth */
	public int recurDepth;
	
	/** Holds the background color for the scene. */
	public RGBTuple bgcolor = new RGBTuple(0.0, 0.0, 0.0);
	
	/**
	 * Do basic computation on vectors, i.e. compute orthonormal basis and origin.
	 * 
	 * @param width
	 * @param height
	 */
	public void init(int width, int height) {
		Vector forward;
		Vector right;

		forward = lookat.subtract(eye).normalize();

		// down must not be parallel to lookat-eye, or this cross product is zero and there is no
		// right axis.
		right =(forward.cross(down)).normalize();
		// basisy is the part of down perpendicular to the view direction, so it still points down.
		basisy =(right.cross(forward)).normalize();
		
		// Overwriting down means a second init() call rebuilds the same basis.
		down = basisy; // down is just basisy in a different location

		// Scaled forward vector reaches the view plane centre, distance units from the eye.
		forward = forward.multiply(distance);
		
		basisx = right.multiply(-1);			  // flip x
		
		// Integer division: width 5 gives 2, so odd sizes put topleft half a pixel off centre. It
		// starts on the right side because basisx points the other way.
		topleft = (right.multiply(width/2));
		// Subtracting the downward axis moves up half the height, to the top edge.
		topleft = (topleft.subtract(basisy.multiply(height/2)));  
		
		// move to eye center...
		topleft.addMut(eye.add(forward)); 
	}	
	
	@Override
	public String toString() {
		String sb=""; 
		
		sb=sb + " amient: " + ambient + "\n";
		sb=sb + " alias : " + antialias + "\n";
		sb=sb + " depth : " + recurDepth + "\n";
		sb=sb + " view  {\n    eye"  + eye  + ";\n    down" +
		down + ";\n    lookat" + lookat + ";\n }\n";
		
		sb=sb + " lights {\n";
		// lights and objects must be non-null here; empty arrays print empty blocks.
		for (int i=0;i<lights.length;i++) {
			sb=sb + "    " + lights[i] + "\n";
		}
		sb=sb + " }\n";
		sb=sb + " objects {\n";
		for (int i=0;i<objects.length;i++) {
			sb= sb + "    " + objects[i] + "\n";
		}
		sb=sb + " }\n";
		return sb;
	}
	
	public RGBTuple getBackground() {
		return new RGBTuple(bgcolor);
	}
}
