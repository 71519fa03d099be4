/*
 * Parses scene text through SceneLexer and SceneParser and checks the resulting Scene: every view
 * and global setting, each object kind, and nested textures. It also checks the line number in a
 * syntax error printed to System.err, and the line and column carried by each lexer exception.
 */
package evrovik.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import evrovik.objects.Cylinder;
import evrovik.objects.Plane;
import evrovik.objects.Polygon;
import evrovik.objects.Quadric;
import evrovik.objects.Sphere;
import evrovik.objects.texture.CheckerTexture;
import evrovik.objects.texture.Texture;
import evrovik.patch.Group;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import antlr.TokenStreamRecognitionException;

public class SceneParserTest {

	static SceneParser parser(String text) {
		return new SceneParser(new SceneLexer(new ByteArrayInputStream(text.getBytes())));
	}

	/**
	 * Every object ends with the same colour, seven numbers and closing brace; the green 0.5,
	 * diffuse 0.7 and specular exponent 20 are checked below.
	 */
	static final String COEF = "(1, 0.5, 0), 0.2, 0.7, 0, 20, 1, 0, 0.5 }\n";

	@Test
	public void parsesEverySettingAndObjectKind() throws Exception {
		// The text also holds a line comment, a block comment spanning lines, a negative real
		// -30.5 and -0.000, all of which must lex.
		SceneParser p = parser("scene demo1 {\n"
				+ "  view { eye (0, -2, -20); down (0, 1, 0); lookat (0, 0, 0); distance = 300; skip = 2; cache = false; }\n"
				+ "  antialias = true; ambient = 0.25; depth = 4; // a comment\n"
				+ "  lights { light { (20, -30.5, -20), 1, (1, 1, 1) } }\n"
				+ "  /* textures go\n     before objects */\n"
				+ "  texture (2, 0.1, (0, 0, 1)) checker ( 0.1, (0, 0, 0) ) sphere { (0, 0, 0), 2, " + COEF
				+ "  plane { (0, 1, 0), (-10, 3, -10), (0, 0, 1), 20, 20, " + COEF
				+ "  cylinder { (4, 0, 0), (4, -3, 0), 1, " + COEF
				+ "  quadric { (0, 0, 0), 150.000, 1, 1, 1, 0, 0, 0, 0, 0, 0, -1, " + COEF
				+ "  polygon { (0, 0, 0), (1, 0, 0), (1, 1, 0), (0, 1, 0), " + COEF
				+ "  group { sphere { (4, 0, 0), 1 }, patch { (0,0,0), (1,0,0), (2,0,0), (3,0,0), (0,1,0), (1,1,0), (2,1,0), (3,1,0),"
				+ " (0,2,0), (1,2,0), (2,2,0), (3,2,0), (0,3,0), (1,3,0), (2,3,0), (3,3,-0.000) }, " + COEF
				+ "}\n");
		p.scene();
		Scene s = p.getScene();

		assertEquals("(0.0,-2.0,-20.0)", s.eye.toString());
		assertEquals("(0.0,1.0,0.0)", s.down.toString());
		assertEquals("(0.0,0.0,0.0)", s.lookat.toString());
		assertEquals(300, s.distance, 0);
		assertEquals(2, s.skip);
		assertFalse(s.cache);
		assertTrue(s.antialias);
		assertEquals(0.25, s.ambient, 0);
		assertEquals(4, s.recurDepth);
		assertEquals(1, s.lights.length);
		assertEquals(-30.5, s.lights[0].getPoint().getY(), 0);

		// Both textures wrap the first sphere, so there is still one entry for each object.
		assertEquals(6, s.objects.length);
		// The texture written first is the outermost, and the last one wraps the object.
		Texture outer = (Texture) s.objects[0];
		assertTrue(outer.object instanceof CheckerTexture);
		assertTrue(((Texture) outer.object).object instanceof Sphere);
		// The coefficients read through the outer texture are the sphere's own.
		assertEquals(0.5, outer.getObjectCoef().color.getG(), 0);
		assertTrue(s.objects[1] instanceof Plane);
		assertTrue(s.objects[2] instanceof Cylinder);
		assertTrue(s.objects[3] instanceof Quadric);
		assertTrue(s.objects[4] instanceof Polygon);
		assertEquals(20, s.objects[4].getObjectCoef().specExp, 0);
		assertTrue(s.objects[5] instanceof Group);
		assertEquals(0.7, s.objects[5].getObjectCoef().diffCoef, 0);
	}

	@Test
	public void syntaxErrorIsReportedWithItsLine() throws Exception {
		PrintStream old = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err));
		SceneParser p = parser("scene bad {\n  ambient = 0.3;\n  sphere { (0, 0, 0), 2, (1, 1, 1) 0.2 }\n}\n");
		try {
			p.scene();
		} finally {
			System.setErr(old);
		}
		// scene() returns normally here, so only the error text printed to stderr is checked.
		assertTrue(err.toString(), err.toString().contains("line 3:"));
	}

	@Test
	public void lexerErrors() throws Exception {
		String[] bad = { "scene x {\n ambient = 0.3;\n # sphere\n}", "scene x { ambient = -.5; }",
				"scene x { ambient = 0.3; /* never closed", "scene x { ambient = 0.3; image(\"open.ppm) }" };
		// Columns count from 1: column 22 is the '.' after the minus, and columns 41 and 44 are
		// just past the last character, where the closing match fails at end of input.
		String[] messages = { "line 3:2: unexpected char: '#'", "line 1:22: ", "line 1:41: ", "line 1:44: " };
		for (int i = 0; i < bad.length; i++) {
			try {
				parser(bad[i]).scene();
				fail(bad[i]);
			} catch (TokenStreamRecognitionException expected) {
				// The exception's text begins with the line and column of the failure.
				assertTrue(expected.toString(), expected.toString().startsWith(messages[i]));
			}
		}
	}
}
