package evrovik.scene;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;
import antlr.TokenStreamRecognitionException;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Lexer of the scene language. Keywords come from the quoted names of SceneParser._tokenNames,
 * other words are ID, numbers are REAL with their text as written, and a STRING keeps its quotes.
 * White space and comments are skipped; a character that starts no token is an error.
 */
public class SceneLexer extends CharScanner implements SceneParserTokenTypes {

	/** The one-character tokens, at the same index as their types below. */
	static final String PUNCTUATION = "{};=,()";
	static final int[] PUNCTUATION_TYPES = { LBRACE, RBRACE, SEMCOL, EQUAL, COMMA, LPAREN, RPAREN };

	public SceneLexer(InputStream in) {
		super(new LexerSharedInputState(new ByteBuffer(in)));
		caseSensitiveLiterals = true;
		setCaseSensitive(true);
		literals = new Hashtable<ANTLRHashString, Integer>();
		for (int i = 0; i < SceneParser._tokenNames.length; i++) {
			String name = SceneParser._tokenNames[i];
			if (name.startsWith("\"")) {
				literals.put(new ANTLRHashString(name.substring(1, name.length() - 1), this), Integer.valueOf(i));
			}
		}
	}

	public Token nextToken() throws TokenStreamException {
		try {
			while (true) {
				// resetText also marks where the next token starts, for its line and column.
				resetText();
				char c = LA(1);
				int type;
				if (c == EOF_CHAR) {
					uponEOF();
					return makeToken(Token.EOF_TYPE);
				} else if (c == '\n') {
					consume();
					newline();
					continue;
				} else if (Character.isWhitespace(c)) {
					consume();
					continue;
				} else if (c == '/' && LA(2) == '/') {
					while (LA(1) != '\n' && LA(1) != EOF_CHAR) {
						consume();
					}
					continue;
				} else if (c == '/' && LA(2) == '*') {
					match("/*");
					while (LA(1) != EOF_CHAR && !(LA(1) == '*' && LA(2) == '/')) {
						if (LA(1) == '\n') {
							consume();
							newline();
						} else {
							consume();
						}
					}
					match("*/");
					continue;
				} else if (Character.isLetter(c)) {
					while (Character.isLetterOrDigit(LA(1))) {
						consume();
					}
					type = testLiteralsTable(ID);
				} else if (c == '-' || Character.isDigit(c)) {
					if (c == '-') {
						consume();
					}
					digits();
					if (LA(1) == '.') {
						consume();
						digits();
					}
					type = REAL;
				} else if (c == '"') {
					consume();
					while (LA(1) != '"' && LA(1) != '\n' && LA(1) != EOF_CHAR) {
						consume();
					}
					match('"');
					type = STRING;
				} else if (PUNCTUATION.indexOf(c) >= 0) {
					consume();
					type = PUNCTUATION_TYPES[PUNCTUATION.indexOf(c)];
				} else {
					throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
				}
				Token token = makeToken(type);
				token.setText(getText());
				return token;
			}
		} catch (RecognitionException e) {
			throw new TokenStreamRecognitionException(e);
		} catch (CharStreamException e) {
			throw new TokenStreamException(e.getMessage());
		}
	}

	/** One or more digits. */
	void digits() throws RecognitionException, CharStreamException {
		matchRange('0', '9');
		while (Character.isDigit(LA(1))) {
			consume();
		}
	}
}
