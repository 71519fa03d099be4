/*
 * Treats several objects as one: coefficients set on the group go to every member, and a ray query
 * asks each member and keeps the closest hit.
 */
package evrovik.patch;

import evrovik.objects.Object3D;
import evrovik.objects.ObjectCoef;
import evrovik.objects.ObjectIntf;
import evrovik.raytrace.Intersect;
import evrovik.raytrace.Ray;
import evrovik.util.Vector;

public class Group extends Object3D {
	ObjectIntf[] objects;

	public Group(ObjectIntf[] objs) {
		objects = objs;
	}

	public void setObjectCoef(ObjectCoef coef_) {
		super.setObjectCoef(coef_);
		for (int i = 0; i < objects.length; i++) {
			objects[i].setObjectCoef(coef_);
		}
	}

	public Intersect intersection(Ray ray, boolean frontFace) {
		Intersect result = null;
		Intersect temp = null;

		for (int i = 0; i < objects.length; i++) {
			// Members are queried with frontFace false whatever the caller passed; null means that
			// member was missed.
			temp = objects[i].intersection(ray, false);
			if (temp != null) {
				if (result == null || temp.dist < result.dist) {
					result = temp;
				}
			}
		}

		return result;
	}

	public Vector normalCoord(Vector normal) {
		return normal;
	}

}
