/*
 * Callback for interpreter messages: info text, plus errors optionally carrying an exception or an
 * ANTLR token.
 */
package com.sydator.dsl;

import org.antlr.runtime.Token;

public interface InterpreterListener {
	
	public void info( String info );
	
	public void error( String error );
	
	public void error( String error , Exception e );
	
	public void error( String error , Token token );
}
