/*
 * Execution state: a stack of memory spaces, the current space and an interrupt flag.
 */
package com.sydator.dsl;

import java.util.Stack;

/**
 * 执行语法树时上下文环境
 * 
 */
public class LDDslContext {
	
	Stack<MemorySpace> stack = new Stack<>();
	
	MemorySpace currentSpace;
	
	boolean shouldInterupt;

}
