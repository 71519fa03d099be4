/*
 * Parses a scene description from a token stream and builds a Scene with its view settings, lights
 * and objects. The entry rule scene() calls one method per grammar rule, and each method matches
 * tokens and reads their text. Parsed vectors pass between rules through the shared FIFO vQueue,
 * and finished shapes collect in the objects list. Texture modifiers are chained through
 * fixTexture and wrapped around the next object. Every rule catches RecognitionException, reports
 * it and skips ahead to a resynchronisation token set, so parsing continues after an error and
 * getScene() may then return a partly filled scene.
 */
package evrovik.scene;

import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import evrovik.image.RGBTuple;
import evrovik.objects.Cylinder;
import evrovik.objects.ObjectCoef;
import evrovik.objects.ObjectIntf;
import evrovik.objects.Plane;
import evrovik.objects.Polygon;
import evrovik.objects.Quadric;
import evrovik.objects.Sphere;
import evrovik.objects.texture.AlgebraicTexture;
import evrovik.objects.texture.BumpTexture;
import evrovik.objects.texture.CheckerTexture;
import evrovik.objects.texture.ImageTexture;
import evrovik.objects.texture.Texture;
import evrovik.patch.Group;
import evrovik.patch.Patch;
import evrovik.raytrace.Light;
import evrovik.util.Vector;

import java.util.LinkedList;

public class SceneParser extends LLkParser implements
		SceneParserTokenTypes {

	/**
	 * Rules write into this one instance as they match, so getScene() returns a complete result
	 * only after scene() has run.
	 */
	Scene theScene = new Scene();
	/**
	 * Holds the vectors that vector() has parsed but no rule has consumed yet. Most consumers poll
	 * from the front in parse order. Polygon and patch drain the whole queue, while checker,
	 * texture and objCoef take the newest entry with removeLast.
	 */
	LinkedList<Vector> vQueue = new LinkedList<Vector>();
	LinkedList<Light> lights = new LinkedList<Light>();
	/**
	 * Top-level objects in parse order. modifier() and group() take the last entry back out to
	 * wrap it or gather it, so the tail is always the object parsed most recently.
	 */
	LinkedList<ObjectIntf> objects = new LinkedList<ObjectIntf>();
	/**
	 * Refilled by objCoef for each object: ambient, diffuse, reflection, specular exponent,
	 * refraction index, transmission and specular coefficient, in that order. The same array
	 * instance is handed to every ObjectCoef.
	 */
	double[] params = new double[7];
	RGBTuple color = new RGBTuple();

	public Scene getScene() {
		return theScene;
	}

	/**
	 * Head and tail of the texture chain waiting for the next object. Both are null when no
	 * texture is pending, and modifier() clears them after wrapping.
	 */
	Texture firstTexture = null;
	Texture lastTexture = null;

	// appends a texture to the chain of textures pending for the next object
	void fixTexture(Texture ob) {
		// Links each new texture behind the current tail. For "checker(...) bump(...)", the
		// checker becomes the head and its object field points at the bump, which is the tail.
		// modifier() later points the tail at the shape.
		if (firstTexture != null) {
			lastTexture.object = ob;
			lastTexture = ob;
		} else {
			lastTexture = ob;
			firstTexture = ob;
		}
	}

	/**
	 * Ten tokens of lookahead are what polygon() needs to tell a further vertex from the colour
	 * vector that follows the vertex list. Every public constructor passes 10.
	 */
	protected SceneParser(TokenBuffer tokenBuf, int k) {
		super(tokenBuf, k);
		tokenNames = _tokenNames;
	}

	public SceneParser(TokenBuffer tokenBuf) {
		this(tokenBuf, 10);
	}

	protected SceneParser(TokenStream lexer, int k) {
		super(lexer, k);
		tokenNames = _tokenNames;
	}

	public SceneParser(TokenStream lexer) {
		this(lexer, 10);
	}

	/**
	 * Parses from input state shared with another parser, with the same ten-token lookahead.
	 */
	public SceneParser(ParserSharedInputState state) {
		super(state, 10);
		tokenNames = _tokenNames;
	}

	/**
	 * Matches "scene ID {", then one or more settings blocks in any order, then one or more
	 * objects, then "}". A block may repeat, and a later one overwrites the Scene fields of an
	 * earlier one.
	 */
	public final void scene() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_scene);
			match(ID);
			match(LBRACE);

			{
				// Counts the settings blocks seen. A token that starts no block ends the loop only
				// after at least one block, so a scene with no settings fails here.
				int _cnt5 = 0;
				_loop5: do {
					switch (LA(1)) {
					case LITERAL_view: {
						view();
						break;
					}
					case LITERAL_antialias: {
						antial();
						break;
					}
					case LITERAL_ambient: {
						ambient();
						break;
					}
					case LITERAL_depth: {
						depth();
						break;
					}
					case LITERAL_lights: {
						lights();
						break;
					}
					default: {
						if (_cnt5 >= 1) {
							break _loop5;
						} else {
							throw new NoViableAltException(LT(1), getFilename());
						}
					}
					}
					_cnt5++;
				} while (true);
			}
			// Objects must follow all settings. A settings keyword after the first object is not
			// accepted by this loop.
			objects();
			match(RBRACE);
			// The lists become arrays only when the closing brace matches. An exception that
			// reaches this method skips this step and leaves the Scene's arrays as they were.
			theScene.lights = lights.toArray(new Light[0]);
			theScene.objects = objects.toArray(new ObjectIntf[0]);
		} catch (RecognitionException ex) {
			// Reports the error, then consumes tokens until one in the recovery set appears, so
			// the caller gets control back instead of an exception.
			reportError(ex);
			recover(ex, _tokenSet_0);
		}
	}

	/**
	 * The four entries must come in this order, each ended by a semicolon. skip and cache are
	 * optional but, when present, must also come in this order, skip before cache.
	 */
	public final void view() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_view);
			match(LBRACE);
			eye();
			match(SEMCOL);
			down();
			match(SEMCOL);
			lookat();
			match(SEMCOL);
			distance();
			match(SEMCOL);
			// An RBRACE or the cache keyword means skip was left out. Any other token is an error.
			switch (LA(1)) {
			case LITERAL_skip: {
				skip();
				match(SEMCOL);
				break;
			}
			case RBRACE:
			case LITERAL_cache: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			switch (LA(1)) {
			case LITERAL_cache: {
				cache();
				match(SEMCOL);
				break;
			}
			case RBRACE: {
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(RBRACE);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_1);
		}
	}

	/**
	 * Reads "lights { light{...} light{...} }". At least one light is required, and each light()
	 * appends to the lights list.
	 */
	public final void lights() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			match(LITERAL_lights);
			match(LBRACE);
			{
				int _cnt16 = 0;
				_loop16: do {
					if ((LA(1) == LITERAL_light)) {
						light();
					} else {
						if (_cnt16 >= 1) {
							break _loop16;
						} else {
							throw new NoViableAltException(LT(1), getFilename());
						}
					}

					_cnt16++;
				} while (true);
			}
			match(RBRACE);
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_1);
		}
	}

	/**
	 * Accepts only the literals true or false after the equals sign, and stores the choice in
	 * theScene.antialias.
	 */
	public final void antial() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			match(LITERAL_antialias);
			match(EQUAL);
			switch (LA(1)) {
			case LITERAL_true: {
				match(LITERAL_true);
				break;
			}
			case LITERAL_false: {
				match(LITERAL_false);
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			match(SEMCOL);
			theScene.antialias = Boolean.parseBoolean(LT(-3).getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_1);
		}
	}

	public final void ambient() throws RecognitionException,
			TokenStreamException {

		Token real = null;

		try { // for error handling
			match(LITERAL_ambient);
			match(EQUAL);
			real = LT(1);
			match(REAL);
			match(SEMCOL);
			// The REAL token's text goes straight to Double.parseDouble.
			theScene.ambient = Double.parseDouble(real.getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_1);
		}
	}

	public final void depth() throws RecognitionException, TokenStreamException {

		Token int_token = null;

		try { // for error handling
			match(LITERAL_depth);
			match(EQUAL);
			int_token = LT(1);
			match(REAL);
			match(SEMCOL);
			// The value is lexed as REAL but parsed with Integer.parseInt, so text such as "5.0"
			// throws NumberFormatException. That is not a RecognitionException and escapes the
			// catch below.
			theScene.recurDepth = Integer.parseInt(int_token.getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_1);
		}
	}

	public final void objects() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			{
				int _cnt10 = 0;
				_loop10: do {
					// Loops while the lookahead token can start a modifier. At least one modifier
					// is required, so a scene with no objects fails here.
					if ((_tokenSet_2.member(LA(1)))) {
						modifier();
					} else {
						if (_cnt10 >= 1) {
							break _loop10;
						} else {
							throw new NoViableAltException(LT(1), getFilename());
						}
					}

					_cnt10++;
				} while (true);
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_3);
		}
	}

	public final void eye() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_eye);
			vector();
			// vector() has just queued exactly one vector, and this poll takes it off so the queue
			// is empty again for the next rule.
			theScene.eye = vQueue.poll();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	public final void down() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_down);
			vector();
			theScene.down = vQueue.poll();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	public final void lookat() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			match(LITERAL_lookat);
			vector();
			theScene.lookat = vQueue.poll();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	public final void distance() throws RecognitionException,
			TokenStreamException {

		Token real_token = null;

		try { // for error handling
			match(LITERAL_distance);
			match(EQUAL);
			real_token = LT(1);
			match(REAL);
			// No semicolon is matched here, because view() matches the one that follows.
			theScene.distance = Double.parseDouble(real_token.getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	public final void skip() throws RecognitionException, TokenStreamException {

		Token skip_int = null;

		try { // for error handling
			match(LITERAL_skip);
			match(EQUAL);
			skip_int = LT(1);
			match(REAL);
			// Same integer parse of a REAL token as depth(). A fractional value throws
			// NumberFormatException.
			theScene.skip = Integer.parseInt(skip_int.getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	public final void cache() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_cache);
			match(EQUAL);
			switch (LA(1)) {
			case LITERAL_true: {
				match(LITERAL_true);
				break;
			}
			case LITERAL_false: {
				match(LITERAL_false);
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			theScene.cache = Boolean.parseBoolean(LT(-2).getText());
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_4);
		}
	}

	/**
	 * Matches "(x, y, z)" and appends a Vector to vQueue instead of returning it. The caller picks
	 * the vector up from the queue.
	 */
	public final void vector() throws RecognitionException, TokenStreamException {

		Token real1 = null;
		Token real2 = null;
		Token real3 = null;

		try { // for error handling
			match(LPAREN);
			real1 = LT(1);
			match(REAL);
			match(COMMA);
			real2 = LT(1);
			match(REAL);
			match(COMMA);
			real3 = LT(1);
			match(REAL);
			match(RPAREN);
			vQueue.offer(new Vector(Double.parseDouble(real1.getText()),
					Double.parseDouble(real2.getText()), Double
							.parseDouble(real3.getText())));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_5);
		}
	}

	public final void light() throws RecognitionException, TokenStreamException {

		Token intens = null;

		try { // for error handling
			match(LITERAL_light);
			match(LBRACE);
			vector();
			match(COMMA);
			intens = LT(1);
			match(REAL);
			match(COMMA);
			vector();
			match(RBRACE);
			// Java evaluates arguments left to right, so the first poll yields the position vector
			// and the second yields the colour vector. For "light { (0,10,0), 0.8, (1,1,1) }" that
			// gives position (0,10,0), intensity 0.8 and colour (1,1,1).
			lights.add(new Light(vQueue.poll(), Double.parseDouble(intens
					.getText()), new RGBTuple(vQueue.poll())));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_6);
		}
	}

	/**
	 * Parses zero or more texture prefixes followed by exactly one object. An image, checker, bump
	 * or texture keyword loops again, and any other token is handed to object(), which ends the
	 * loop.
	 */
	public final void modifier() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			{
				_loop20: do {
					switch (LA(1)) {
					case LITERAL_image: {
						image();
						break;
					}
					case LITERAL_checker: {
						checker();
						break;
					}
					case LITERAL_bump: {
						bump();
						break;
					}
					case LITERAL_texture: {
						texture();
						break;
					}
					// The object's coefficients were already set inside object() through objCoef.
					// The wrapping below therefore leaves them on the raw shape, not on the
					// texture.
					default: {
						object();

						// wrap the object just parsed in the pending texture chain
						if (lastTexture != null) {
							// Replaces the shape at the end of objects with the chain head. For
							// "checker(...) sphere{...}", objects ends with the checker, whose
							// object field is the sphere.
							lastTexture.object = objects.removeLast();
							objects.add(firstTexture);
							lastTexture = null;
							firstTexture = null;
						}

						break _loop20;
					}
					}
				} while (true);
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	/**
	 * A group keyword leads to group(), and any shape keyword leads to single(). Either way,
	 * exactly one entry ends up appended to objects.
	 */
	public final void object() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			switch (LA(1)) {
			case LITERAL_group: {
				group();
				break;
			}
			case LITERAL_sphere:
			case LITERAL_plane:
			case LITERAL_cylinder:
			case LITERAL_quadric:
			case LITERAL_polygon:
			case LITERAL_patch: {
				single();
				break;
			}
			default: {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	public final void image() throws RecognitionException, TokenStreamException {

		Token filename = null;

		try { // for error handling
			match(LITERAL_image);
			match(LPAREN);
			filename = LT(1);
			match(STRING);
			match(RPAREN);

			String quoted = filename.getText();
			// Drops the first and last characters of the STRING token, the surrounding quotes. So
			// "tex.png" in quotes becomes tex.png. The texture's inner object starts as null and
			// is linked later.
			fixTexture(new ImageTexture(quoted.substring(1, quoted.length() - 1),
					null));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
	}

	public final void checker() throws RecognitionException,
			TokenStreamException {

		Token dimR = null;

		try { // for error handling
			match(LITERAL_checker);
			match(LPAREN);
			dimR = LT(1);
			match(REAL);
			match(COMMA);
			vector();
			match(RPAREN);
			// removeLast takes the vector vector() has just queued, leaving older queue entries
			// alone.
			fixTexture(new CheckerTexture(Double.parseDouble(dimR.getText()),
					new RGBTuple(vQueue.removeLast()), null));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
	}

	public final void bump() throws RecognitionException, TokenStreamException {

		Token variation = null;
		Token rx = null;
		Token ry = null;
		Token scale = null;

		try { // for error handling
			match(LITERAL_bump);
			match(LPAREN);
			variation = LT(1);
			match(REAL);
			match(COMMA);
			rx = LT(1);
			match(REAL);
			match(COMMA);
			ry = LT(1);
			match(REAL);
			{
				switch (LA(1)) {
				case COMMA: {
					match(COMMA);
					scale = LT(1);
					match(REAL);
					break;
				}
				case RPAREN: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(RPAREN);

			double div;
			// The fourth argument is optional. Without it, div is 0.5. With "bump(2, 1.0, 1.0,
			// 0.25)", it is 0.25.
			if (scale != null)
				div = Double.parseDouble(scale.getText());
			else
				div = 0.5;
			// The variation is lexed as REAL but read with Integer.parseInt, so it must be written
			// without a fraction.
			fixTexture(BumpTexture.forNumber(Integer.parseInt(variation
					.getText()), Double.parseDouble(rx.getText()), Double
					.parseDouble(ry.getText()), div, null));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
	}

	public final void texture() throws RecognitionException,
			TokenStreamException {

		Token variation = null;
		Token scale = null;
		Token twist = null;
		Token octave = null;

		try { // for error handling
			match(LITERAL_texture);
			match(LPAREN);
			variation = LT(1);
			match(REAL);
			match(COMMA);
			scale = LT(1);
			match(REAL);
			match(COMMA);
			vector();
			{
				switch (LA(1)) {
				case COMMA: {
					match(COMMA);
					twist = LT(1);
					match(REAL);
					match(COMMA);
					octave = LT(1);
					match(REAL);
					break;
				}
				case RPAREN: {
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
			match(RPAREN);

			int twistValue, octaveValue;
			// The twist and octave come together or not at all; without them the twist is 1 and the
			// octave is 16.
			if (twist != null) {
				// Both are read as ints; a text with a fraction throws
				// NumberFormatException.
				twistValue = Integer.parseInt(twist.getText());
				octaveValue = Integer.parseInt(octave.getText());
			} else {
				twistValue = 1;
				octaveValue = 16;
			}
			// The variation is parsed as an int, like bump's. The colour vector is the one queued
			// by the vector() call above.
			fixTexture(AlgebraicTexture.forNumber(Integer.parseInt(variation
					.getText()), Double.parseDouble(scale.getText()),
					new RGBTuple(vQueue.removeLast()), twistValue, octaveValue, null));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_2);
		}
	}

	/**
	 * Reads a shape, then its surface values, and objCoef matches the brace the shape opened.
	 * Example: "sphere { (0,0,0), 1.5, (1,0,0), 0.1, 0.6, 0.2, 20, 1.0, 0, 0.3 }".
	 */
	public final void single() throws RecognitionException, TokenStreamException {

		try { // for error handling
			objectPre();
			match(COMMA);
			objCoef();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	/**
	 * Syntax is "group { shapeA{...}, shapeB{...}, colour, seven reals }". Each member's brace
	 * closes right after its geometry, and objCoef closes the group's own brace. At least two
	 * members are required.
	 */
	public final void group() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_group);
			match(LBRACE);

			LinkedList<ObjectIntf> list = new LinkedList<ObjectIntf>();
			objectPre();
			match(RBRACE);
			// objectPre() appended the member to objects, and this line moves it into the group's
			// list, so members never remain top-level objects.
			list.add(objects.removeLast());
			{
				int _cnt75 = 0;
				_loop75: do {
					// Another member follows only when the comma is followed by a shape keyword.
					// The check uses the consecutive token numbers from sphere to patch. A comma
					// followed by "(" starts the colour vector instead.
					if ((LA(1) == COMMA)
							&& (LA(2) >= LITERAL_sphere && LA(2) <= LITERAL_patch)) {
						match(COMMA);
						objectPre();
						match(RBRACE);
						list.add(objects.removeLast());
					} else {
						if (_cnt75 >= 1) {
							break _loop75;
						} else {
							throw new NoViableAltException(LT(1), getFilename());
						}
					}

					_cnt75++;
				} while (true);
			}
			// Members get no coefficients of their own. Only the Group receives the ObjectCoef
			// from the objCoef call below.
			objects.add(new Group(list.toArray(new ObjectIntf[0])));
			match(COMMA);
			objCoef();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	/**
	 * Parses only a shape's keyword, opening brace and geometry, and appends the shape to objects.
	 * The closing brace is left for the caller.
	 */
	public final void objectPre() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			{
				switch (LA(1)) {
				case LITERAL_sphere: {
					sphere();
					break;
				}
				case LITERAL_plane: {
					plane();
					break;
				}
				case LITERAL_cylinder: {
					cylinder();
					break;
				}
				case LITERAL_quadric: {
					quadric();
					break;
				}
				case LITERAL_polygon: {
					polygon();
					break;
				}
				case LITERAL_patch: {
					patch();
					break;
				}
				default: {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
			}
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void sphere() throws RecognitionException, TokenStreamException {

		Token rsph = null;

		try { // for error handling
			match(LITERAL_sphere);
			match(LBRACE);
			vector();
			match(COMMA);
			rsph = LT(1);
			match(REAL);
			// Centre vector, then radius.
			objects.add(new Sphere(vQueue.poll(), Double.parseDouble(rsph
					.getText())));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void cylinder() throws RecognitionException,
			TokenStreamException {

		Token cylR = null;

		try { // for error handling
			match(LITERAL_cylinder);
			match(LBRACE);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			cylR = LT(1);
			match(REAL);
			// The first poll is the first vector written, the second poll is the second, and the
			// last value is the radius.
			objects.add(new Cylinder(vQueue.poll(), vQueue.poll(), Double
					.parseDouble(cylR.getText())));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void quadric() throws RecognitionException,
			TokenStreamException {

		Token constant = null;
		Token coef1 = null;
		Token coef2 = null;
		Token coef3 = null;
		Token coef4 = null;
		Token coef5 = null;
		Token coef6 = null;
		Token coef7 = null;
		Token coef8 = null;
		Token coef9 = null;
		Token coef10 = null;

		try { // for error handling
			match(LITERAL_quadric);
			match(LBRACE);
			vector();
			match(COMMA);
			constant = LT(1);
			match(REAL);
			match(COMMA);
			coef1 = LT(1);
			match(REAL);
			match(COMMA);
			coef2 = LT(1);
			match(REAL);
			match(COMMA);
			coef3 = LT(1);
			match(REAL);
			match(COMMA);
			coef4 = LT(1);
			match(REAL);
			match(COMMA);
			coef5 = LT(1);
			match(REAL);
			match(COMMA);
			coef6 = LT(1);
			match(REAL);
			match(COMMA);
			coef7 = LT(1);
			match(REAL);
			match(COMMA);
			coef8 = LT(1);
			match(REAL);
			match(COMMA);
			coef9 = LT(1);
			match(REAL);
			match(COMMA);
			coef10 = LT(1);
			match(REAL);

			// Takes one vector, a constant and ten coefficients in written order. The coefficients
			// are passed as a ten-element array.
			objects.add(new Quadric(vQueue.poll(),
					Double.parseDouble(constant.getText()), new double[] {
							Double.parseDouble(coef1.getText()),
							Double.parseDouble(coef2.getText()),
							Double.parseDouble(coef3.getText()),
							Double.parseDouble(coef4.getText()),
							Double.parseDouble(coef5.getText()),
							Double.parseDouble(coef6.getText()),
							Double.parseDouble(coef7.getText()),
							Double.parseDouble(coef8.getText()),
							Double.parseDouble(coef9.getText()),
							Double.parseDouble(coef10.getText()) }));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void plane() throws RecognitionException, TokenStreamException {

		Token width = null;
		Token height = null;

		try { // for error handling
			match(LITERAL_plane);
			match(LBRACE);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			width = LT(1);
			match(REAL);
			match(COMMA);
			height = LT(1);
			match(REAL);
			// The three vectors reach the constructor in the order written, followed by width and
			// height.
			objects.add(new Plane(vQueue.poll(), vQueue.poll(), vQueue.poll(),
					Double.parseDouble(width.getText()), Double.parseDouble(height
							.getText())));
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void polygon() throws RecognitionException,
			TokenStreamException {

		try { // for error handling
			match(LITERAL_polygon);
			match(LBRACE);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			{
				// take further vertices while a complete vector follows the comma
				_loop81: do {
					// A comma and a vector are taken as a vertex only if the token after the
					// vector is "}" or ",", and then "," or "(". In "polygon { (0,0,0), (1,0,0),
					// (0,1,0), (1,1,1), 0.1, ..." the comma before (1,1,1) sees COMMA then REAL
					// after it and stops. The colour is left for objCoef.
					if ((LA(1) == COMMA)
							&& (LA(2) == LPAREN)
							&& (LA(3) == REAL)
							&& (LA(4) == COMMA)
							&& (LA(5) == REAL)
							&& (LA(6) == COMMA)
							&& (LA(7) == REAL)
							&& (LA(8) == RPAREN)
							&& ((LA(9) == RBRACE || LA(9) == COMMA))
							&& ((LA(10) == COMMA || LA(10) == LPAREN)))
					{
						match(COMMA);
						vector();
					} else {
						break _loop81;
					}

				} while (true);
			}
			// All queued vectors become the vertex list, at least three. Clearing the queue leaves
			// it empty for the colour vector in objCoef.
			objects.add(new Polygon(vQueue.toArray(new Vector[0])));
			vQueue.clear();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void patch() throws RecognitionException, TokenStreamException {

		try { // for error handling
			match(LITERAL_patch);
			match(LBRACE);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();
			match(COMMA);
			vector();

			// Exactly sixteen control vectors are required, and all of them are drained from the
			// queue.
			objects.add(new Patch(vQueue.toArray(new Vector[0])));
			vQueue.clear();
		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_8);
		}
	}

	public final void objCoef() throws RecognitionException,
			TokenStreamException {

		Token ambient = null;
		Token diffCoef = null;
		Token reflCoef = null;
		Token specExp = null;
		Token idxOfRefr = null;
		Token transCoef = null;
		Token specCoef = null;

		try { // for error handling
			vector();
			// removeLast takes the colour vector just parsed. The shape rules have already emptied
			// the queue.
			color = new RGBTuple(vQueue.removeLast());
			match(COMMA);
			ambient = LT(1);
			match(REAL);
			match(COMMA);
			diffCoef = LT(1);
			match(REAL);
			match(COMMA);
			reflCoef = LT(1);
			match(REAL);
			match(COMMA);
			specExp = LT(1);
			match(REAL);
			match(COMMA);
			idxOfRefr = LT(1);
			match(REAL);
			match(COMMA);
			transCoef = LT(1);
			match(REAL);
			match(COMMA);
			specCoef = LT(1);
			match(REAL);
			match(RBRACE);

			params[0] = Double.parseDouble(ambient.getText());
			params[1] = Double.parseDouble(diffCoef.getText());
			params[2] = Double.parseDouble(reflCoef.getText());
			params[3] = Double.parseDouble(specExp.getText());
			params[4] = Double.parseDouble(idxOfRefr.getText());
			params[5] = Double.parseDouble(transCoef.getText());
			params[6] = Double.parseDouble(specCoef.getText());

			// Applies the coefficients to the newest entry in objects, the shape or group just
			// parsed. This runs before modifier() wraps that entry in any texture chain.
			objects.getLast().setObjectCoef(new ObjectCoef(color, params));

		} catch (RecognitionException ex) {
			reportError(ex);
			recover(ex, _tokenSet_7);
		}
	}

	/**
	 * Display names indexed by token type, which the parser uses in error messages. Keyword names
	 * keep their quotes.
	 */
	public static final String[] _tokenNames = { "<0>", "EOF", "<2>",
			"NULL_TREE_LOOKAHEAD", "\"scene\"", "ID", "LBRACE", "RBRACE",
			"\"view\"", "SEMCOL", "\"eye\"", "\"down\"", "\"lookat\"",
			"\"distance\"", "EQUAL", "REAL", "\"skip\"", "\"cache\"",
			"\"true\"", "\"false\"", "\"antialias\"", "\"ambient\"",
			"\"depth\"", "\"lights\"", "\"light\"", "COMMA", "\"group\"",
			"\"image\"", "LPAREN", "STRING", "RPAREN", "\"checker\"",
			"\"bump\"", "\"texture\"", "\"sphere\"", "\"plane\"",
			"\"cylinder\"", "\"quadric\"", "\"polygon\"", "\"patch\"",
			"LETTER", "DIGIT", "INT", "NOINT", "WS",
			"COMMENT", "MLCOMMENT" };

	/**
	 * Each _tokenSet_N below is a token bit set built from the literal words here. Most are passed
	 * to recover() as the tokens to skip ahead to after an error in a rule.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

	private static final long[] mk_tokenSet_1() {
		long[] data = { 1097581199616L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

	private static final long[] mk_tokenSet_2() {
		long[] data = { 1097565470720L, 0L };
		return data;
	}

	/**
	 * Tested in objects() to decide whether another modifier starts. Also used as the recovery set
	 * for the four texture rules.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

	private static final long[] mk_tokenSet_3() {
		long[] data = { 128L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());

	private static final long[] mk_tokenSet_4() {
		long[] data = { 512L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());

	private static final long[] mk_tokenSet_5() {
		long[] data = { 1107296896L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());

	private static final long[] mk_tokenSet_6() {
		long[] data = { 16777344L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());

	private static final long[] mk_tokenSet_7() {
		long[] data = { 1097565470848L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());

	private static final long[] mk_tokenSet_8() {
		long[] data = { 33554560L, 0L };
		return data;
	}

	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());

}
