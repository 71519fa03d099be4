/*
 * Renders a Scene into an RGBImage and shows it as a Swing component. trace turns each pixel into
 * one or nine eye rays built from scene.topleft, basisx and basisy, and passes each ray to
 * traceOne. traceOne picks the nearest hit with intersectShape and shades it with colorOne.
 * colorOne adds per-light shading dimmed by blockers, then recurses through traceOne for reflected
 * and refracted rays, one depth level per bounce. paint draws whatever trace last wrote into
 * image.
 */
package evrovik.raytrace;

import evrovik.image.ImageWriter;
import evrovik.image.RGBImage;
import evrovik.image.RGBTuple;
import evrovik.objects.ObjectCoef;
import evrovik.objects.ObjectIntf;
import evrovik.scene.Scene;
import evrovik.util.Vector;

import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class RayTracer extends JComponent
{
	static DecimalFormat format = new DecimalFormat("0.0");
	private RGBTuple background = RGBTuple.WHITE;
	private RGBImage image = null;
	private int width, height;
	/**
	 * Pixel step in both directions, set from the scene by the frame; above 1, one set of rays is
	 * traced per skip-by-skip block.
	 */
	int skip;
	private JFrame parent;

	RayTracer(int w, int h, int sk, JFrame p)
	{
		image = new RGBImage(w, h, RGBTuple.WHITE);

		width = w;
		height = h;
		parent = p;
		skip = sk;
	}

	public RGBImage getImage()
	{
		return image;
	}

	public void trace(Scene scene)
	{
		System.out.println(":" + scene.cache);
		background = scene.getBackground();
		Vector lineStart = scene.topleft;
		Vector pixelStart, pixelDir;
		// Sample colors keyed by (x+antix)*height+(y+antiy). Sample offsets step by whole basis
		// vectors, so pixel x's antix=2 sample and pixel x+2's antix=0 sample share both key and
		// direction; with caching on, the second is read back instead of traced.
		HashMap<Integer, RGBTuple> hash = new HashMap<Integer, RGBTuple>();
		double startMillis = System.currentTimeMillis();
		for (int x = 0; x < width; x += skip)
		{
			pixelStart = lineStart;
			parent.setTitle("Tracing : " + format.format(100 * (x + 1.0) / width) + " %");
			for (int y = 0; y < height; y += skip)
			{
				pixelDir = pixelStart;
				RGBTuple pixelRawColor = new RGBTuple(RGBTuple.BLACK);
				// With antialiasing, a 3 by 3 grid of rays one basis step apart is traced; eight
				// get weight 0.0875 and the (2,2) sample gets 0.30, summing to 1.0.
				for (int antix = 0; antix < 3; antix++)
				{
					Vector antidir = pixelDir;
					for (int antiy = 0; antiy < 3; antiy++)
					{
						double weight;
						// Forcing both counters to 3 makes each loop run once, aiming the single
						// ray one step along basisx plus basisy from the pixel's direction.
						if (!scene.antialias)
						{
							weight = 1;
							antix = 3;
							antiy = 3;
							antidir = antidir.add(scene.basisx.add(scene.basisy));
						}
						else if (antix == 2 && antiy == 2)
						{
							weight = 0.30;
						}
						else
							weight = 0.0875;
						Integer pixnum = (x + antix) * height + (y + antiy);
						RGBTuple pixelPart;
						if (!scene.antialias || !scene.cache || !hash.containsKey(pixnum))
						{
							pixelPart = traceOne(scene, new Ray(scene.eye, antidir.subtract(scene.eye).normalize()), scene.recurDepth);
							if (scene.antialias && scene.cache)
							{
								hash.put(pixnum, new RGBTuple(pixelPart));
							}
						}
						else
						{
							pixelPart = new RGBTuple(hash.get(pixnum));
						}
						pixelPart.multiply(weight);
						pixelRawColor.add(pixelPart);
						antidir = antidir.add(scene.basisy);
					}
					pixelDir = pixelDir.add(scene.basisx);
				}
				pixelStart = pixelStart.add(scene.basisy.multiply(skip));
				image.setPixel(x, y, pixelRawColor);
				// Copies the color over the whole block, e.g. skip 2 fills x..x+1 by y..y+1.
				if (skip > 1)
					for (int i = x + skip - 1; i >= x; i--)
						for (int j = y + skip - 1; j >= y; j--)
							image.setPixel(i, j, pixelRawColor);
			}
			lineStart = lineStart.add(scene.basisx.multiply(skip));
		}
		double endMillis = System.currentTimeMillis();
		double timeSec = (endMillis - startMillis) / 1000;

		// Splits the time into whole minutes and rounded seconds, e.g. 135.6 s prints as 2 m. 16
		// sec.
		int timeMin = (int) (timeSec / 60);
		System.out.println(" Trace Time : " + timeMin + " m. " + ((int) (timeSec - (timeMin * 60) + 0.5)) + " sec.");
	}

	public RGBTuple traceOne(Scene scene, Ray ray, int depth)
	{
		Intersect isec = intersectShape(scene, ray, false);
		if (isec == null)
			return new RGBTuple(background);
		else
			return colorOne(scene, ray, isec, depth);
	}

	public RGBTuple colorOne(Scene scene, Ray originalRay, Intersect isec, int depth)
	{
		// A hit reached at depth 0 gets the background color, so recurDepth bounds the number of
		// bounces.
		if (depth == 0)
			return scene.getBackground();
		ObjectIntf myShape = scene.objects[isec.shapeNum];
		ObjectCoef myShapeCoef = myShape.getObjectCoef();
		Vector ray2camera = originalRay.dir.multiply(-1).normalize();
		Vector surfacenormal = isec.normal;
		RGBTuple res = new RGBTuple(0, 0, 0);
		for (int i = 0; i < scene.lights.length; i++)
		{
			double scale = 0;
			RGBTuple lightblock = new RGBTuple(0, 0, 0);
			Vector ray2light = null;
			double whitteddown = 1;
			// Every object hit between the surface point and the light dims the light by
			// |transCoef|. A transCoef of zero makes whitteddown zero and ends the scan. The
			// blocker's own color is added to lightblock.
			for (int j = 0; whitteddown > 0 && j < scene.objects.length; j++)
			{
				Vector lightpoint = scene.lights[i].getPoint();
				// The unnormalized direction runs from the point to the light, so a blocker counts
				// only when it lies ahead (dist > 0) and nearer than the light.
				Ray shadowRay = new Ray(isec.point, lightpoint.subtract(isec.point));
				ray2light = shadowRay.dir.normalize();
				Intersect blocker = scene.objects[j].intersection(shadowRay, false);
				if (blocker != null)
					if (blocker.dist > 0 && blocker.point.subtract(isec.point).length() < shadowRay.dir.length())
					{
						double transparency = Math.abs(scene.objects[j].getObjectCoef().transCoef);
						whitteddown *= transparency;
						RGBTuple blockerColor = scene.objects[j].colorAt(blocker);
						blockerColor.multiply(transparency);
						lightblock.add(blockerColor);
					}
			}
			scale += whitteddown;
			RGBTuple dPart = myShape.colorAt(isec, ray2light, ray2camera, scale);
			// Each light gives at most 1/lights of the total, with ambient as a floor: two lights
			// and ambient 0.2 give 0.5 unblocked and 0.1 behind an opaque blocker. lightblock is
			// scaled by this factor twice.
			double recombineScale = (Math.max(scene.ambient, scale) / scene.lights.length);
			lightblock.multiply(recombineScale);
			dPart.add(lightblock);
			dPart.multiply(recombineScale);
			res.add(dPart);
		}

		// Reflect the ray
		if (myShapeCoef.reflCoef > 0)
		{
			// Mirror direction 2(V·N)N − V, with V pointing back along the incoming ray; the
			// traced color is weighted by reflCoef.
			Vector reflectDir = surfacenormal.multiply(2 * ray2camera.dot(surfacenormal)).subtract(ray2camera).normalize();
			RGBTuple reflectedColor = traceOne(scene, new Ray(isec.point, reflectDir), depth - 1);
			reflectedColor.multiply(myShapeCoef.reflCoef);
			res.add(reflectedColor);
		}

		// Refract the first ray
		if (myShapeCoef.transCoef != 0)
		{
			double lengthTerm;
			double firstAngleCoef;
			// On entry the ratio is 1/idxOfRefr; a negative rootTerm means there is no refracted
			// ray (total internal reflection), and the result keeps only the light and reflection
			// terms.
			double refractionRatio = 1.0 / myShapeCoef.idxOfRefr;
			double cosIncidence = surfacenormal.dot(ray2camera);
			double rootTerm = 1.0 - Math.pow(refractionRatio, 2) * (1.0 - Math.pow(cosIncidence, 2));
			if (rootTerm < 0)
				return res;
			else
			{
				lengthTerm = -Math.sqrt(rootTerm);
				firstAngleCoef = refractionRatio * cosIncidence;
			}

			// A negative transCoef keeps the original direction, so light passes straight through,
			// still weighted by |transCoef|.
			Vector refractDir = originalRay.dir;
			if (myShapeCoef.transCoef > 0)
				refractDir = ((surfacenormal.multiply(lengthTerm - firstAngleCoef)).subtract(ray2camera.multiply(refractionRatio))).normalize();
			// Only this shape is tested, with flag true, to find the exit point; no exit hit drops
			// the refraction term.
			Intersect refrIsec = myShape.intersection(new Ray(isec.point, refractDir), true);
			if (refrIsec == null)
				return res;
			// Refract the 2nd ray where it leaves the object
			surfacenormal = refrIsec.normal;
			ray2camera = refractDir.multiply(-1.0);
			double exitAngleCoef, exitLengthTerm;
			// On exit the ratio flips back to idxOfRefr, so idx 1.5 with cosIncidence 0.5 gives
			// rootTerm = 1 − 2.25·0.75 < 0 and returns here.
			refractionRatio = 1.0 / refractionRatio;
			cosIncidence = surfacenormal.dot(ray2camera);
			rootTerm = 1.0 - Math.pow(refractionRatio, 2) * (1.0 - Math.pow(cosIncidence, 2));
			if (rootTerm < 0)
				return res;
			else
			{
				exitLengthTerm = -Math.sqrt(rootTerm);
				exitAngleCoef = refractionRatio * cosIncidence;
			}

			Vector refractDir2 = originalRay.dir;
			if (myShapeCoef.transCoef > 0)
				refractDir2 = ((surfacenormal.multiply(exitLengthTerm - exitAngleCoef)).subtract(ray2camera.multiply(refractionRatio))).normalize();
			Ray renewed = new Ray(refrIsec.point, refractDir2);
			RGBTuple refractedColor = traceOne(scene, renewed, depth - 1);
			refractedColor.multiply(Math.abs(myShapeCoef.transCoef));
			res.add(refractedColor);
		}
		return res;
	}

	/**
	 * Keeps the hit with the smallest dist over all objects and records its index for colorOne;
	 * ties keep the earlier object, and null means all of them missed.
	 */
	public Intersect intersectShape(Scene scene, Ray ray, boolean flag)
	{
		Intersect nearest = null;
		for (int i = 0; i < scene.objects.length; i++)
		{
			Intersect temp = scene.objects[i].intersection(ray, false);
			if (temp == null)
				continue;
			if (nearest == null || temp.dist < nearest.dist)
			{
				nearest = temp;
				nearest.shapeNum = i;
			}
		}
		return nearest;
	}

	public void paint(Graphics g)
	{
		image.writeImage(0, 0, ImageWriter.getGraphicsWriter(g));
	}
}
