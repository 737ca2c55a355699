package com.sydator.dsl;

import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;

/**
 * 词法分析器：把脚本切成 LDDslParser 的记号。Token types are LDDslParser's; keywords are words
 * that would otherwise be IDs, WS and SL_COMMENT ("//" to the end of the line) go to the hidden
 * channel, and STRING keeps its quotes and escapes (the interpreter decodes them).
 */
public class LDDslLexer extends Lexer {

	private static final Map<String , Integer> keywords = new HashMap<>();

	/**
	 * Operators and punctuation with their types; a two-character one comes before the
	 * one-character one it starts with.
	 */
	private static final String[] symbols = { "==", "!=", ">=", "<=", "&&", "||", "@[", "@{",
			"=", "!", ">", "<", "+", "-", "*", "/", ".", "(", ")", ",", ":", ";", "]", "{", "}" };

	private static final int[] symbolTypes = { LDDslParser.EQ, LDDslParser.NE, LDDslParser.GE,
			LDDslParser.LE, LDDslParser.AND, LDDslParser.OR, 51, 52, LDDslParser.ASSIGN,
			LDDslParser.NG, LDDslParser.GT, LDDslParser.LTT, LDDslParser.ADD, LDDslParser.SUB,
			LDDslParser.MUL, LDDslParser.DIV, LDDslParser.DOT, 46, 47, 48, 49, 50, 53, 56, 57 };

	static{
		keywords.put( "struct" , LDDslParser.STRUCT );
		keywords.put( "def" , LDDslParser.DEF );
		keywords.put( "return" , LDDslParser.RRETURN );
		keywords.put( "if" , LDDslParser.IF );
		keywords.put( "elseif" , LDDslParser.ELSEIF );
		keywords.put( "else" , 54 );
		keywords.put( "while" , LDDslParser.WHILE );
		keywords.put( "break" , LDDslParser.BREAK );
		keywords.put( "var" , 55 );
		keywords.put( "new" , LDDslParser.NEW );
		keywords.put( "null" , LDDslParser.NNULL );
	}

	public LDDslLexer( CharStream input ){
		super( input , new RecognizerSharedState() );
	}

	@Override
	public String getGrammarFileName() {
		return "LDDsl.g";
	}

	/**
	 * Lexer.reportError prints the error without counting it; the count tells the interpreter
	 * not to run the script.
	 */
	@Override
	public void reportError(RecognitionException e) {
		state.syntaxErrors++;
		super.reportError( e );
	}

	@Override
	public void mTokens() throws RecognitionException {
		int c = input.LA( 1 );
		if( Character.isWhitespace( c ) ){
			while( Character.isWhitespace( input.LA( 1 ) ) )
				input.consume();
			state.type = LDDslParser.WS;
			state.channel = HIDDEN;
		}else if( c == '/' && input.LA( 2 ) == '/' ){
			while( input.LA( 1 ) != '\n' && input.LA( 1 ) != CharStream.EOF )
				input.consume();
			state.type = LDDslParser.SL_COMMENT;
			state.channel = HIDDEN;
		}else if( isLetter( c ) ){
			while( isLetter( input.LA( 1 ) ) || isDigit( input.LA( 1 ) ) )
				input.consume();
			Integer keyword = keywords.get( getText() );
			state.type = keyword != null ? keyword : LDDslParser.ID;
		}else if( isDigit( c ) ){
			digits();
			state.type = LDDslParser.LONG;
			if( input.LA( 1 ) == '.' && isDigit( input.LA( 2 ) ) ){
				input.consume();
				digits();
				state.type = LDDslParser.DOUBLE;
			}
		}else if( c == '"' ){
			match( '"' );
			while( input.LA( 1 ) != '"' && input.LA( 1 ) != CharStream.EOF ){
				if( input.LA( 1 ) == '\\' )
					input.consume();
				input.consume();
			}
			match( '"' );
			state.type = LDDslParser.STRING;
		}else{
			for( int i = 0; i < symbols.length; i ++ ){
				String symbol = symbols[i];
				if( c == symbol.charAt( 0 ) && ( symbol.length() == 1 || input.LA( 2 ) == symbol.charAt( 1 ) ) ){
					match( symbol );
					state.type = symbolTypes[i];
					return;
				}
			}
			throw new NoViableAltException( "" , 0 , 0 , input );
		}
	}

	private void digits(){
		while( isDigit( input.LA( 1 ) ) )
			input.consume();
	}

	private static boolean isDigit( int c ){
		return c >= '0' && c <= '9';
	}

	private static boolean isLetter( int c ){
		return c == '_' || ( c > 0 && Character.isLetter( c ) );
	}
}
