/*
 * A function symbol whose scope members are its formal arguments, kept in declaration order by a
 * LinkedHashMap and keyed by argument name.
 */
package com.sydator.dsl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 函数符号
 * 
 */
public class FunctionSymbol extends ScopedSymbol{

	LDDslAST blockAST;
	
	Map<String , Symbol> formalArgs = new LinkedHashMap<>();  //形参


	public FunctionSymbol(String name, Scope enclosingScope) {
		super(name, enclosingScope);
	}
	
	@Override
	public Map<String, Symbol> getMembers() {
		return formalArgs;
	}

	@Override
	public String getName() {
		// The argument names are appended in insertion order, so function f with arguments a and b
		// prints as "f([a, b])".
		return name + "(" + formalArgs.keySet().toString() + ")";
	}

}
