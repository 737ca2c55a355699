/*
 * A tree node built only from the start token when parsing fails; the stream, stop token and
 * exception are discarded.
 */
package com.sydator.dsl;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

/**
 * 语法分析时，遇到语法错误，生成一个语法错误节点，继续分析后面的语法标记
 * 
 */
public class LDDslErrorNode extends LDDslAST {

	public LDDslErrorNode(TokenStream input, Token start, Token stop,
			RecognitionException e) {
		super(start);
	}

}
