/*
 * Assigns a fixed integer code to each kind of token in the scene description language: keyword
 * tokens named LITERAL_ plus the keyword, punctuation such as braces and commas, value tokens ID,
 * REAL and STRING, and end of input. Implementing classes see these as inherited constants, so no
 * two kinds may share a code.
 */
package evrovik.scene;

public interface SceneParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int LITERAL_scene = 4;
	int ID = 5;
	int LBRACE = 6;
	int RBRACE = 7;
	int LITERAL_view = 8;
	int SEMCOL = 9;
	int LITERAL_eye = 10;
	int LITERAL_down = 11;
	int LITERAL_lookat = 12;
	int LITERAL_distance = 13;
	int EQUAL = 14;
	int REAL = 15;
	int LITERAL_skip = 16;
	int LITERAL_cache = 17;
	int LITERAL_true = 18;
	int LITERAL_false = 19;
	int LITERAL_antialias = 20;
	int LITERAL_ambient = 21;
	int LITERAL_depth = 22;
	int LITERAL_lights = 23;
	int LITERAL_light = 24;
	int COMMA = 25;
	int LITERAL_group = 26;
	int LITERAL_image = 27;
	int LPAREN = 28;
	int STRING = 29;
	int RPAREN = 30;
	int LITERAL_checker = 31;
	int LITERAL_bump = 32;
	int LITERAL_texture = 33;
	int LITERAL_sphere = 34;
	int LITERAL_plane = 35;
	int LITERAL_cylinder = 36;
	int LITERAL_quadric = 37;
	int LITERAL_polygon = 38;
	int LITERAL_patch = 39;
	int LETTER = 40;
	int DIGIT = 41;
	int INT = 42;
	int NOINT = 43;
	int WS = 44;
	int COMMENT = 45;
	int MLCOMMENT = 46;
}
