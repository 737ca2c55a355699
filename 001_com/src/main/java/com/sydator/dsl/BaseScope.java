/*
 * define stores a symbol by name, and a later symbol replaces an earlier one of the same name.
 * resolve checks this scope, then each enclosing scope outward, so inner names shadow outer ones;
 * it returns null if no scope has the name.
 */
package com.sydator.dsl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 作用域的基类：保存本作用域定义的符号，找不到时交给外层作用域
 */
public abstract class BaseScope implements Scope {

	Scope enclosingScope;

	Map<String , Symbol> symbols = new LinkedHashMap<>();

	public BaseScope( Scope parent ){
		this.enclosingScope = parent;
	}

	@Override
	public Scope getEnclosingScope() {
		return enclosingScope;
	}

	@Override
	public void define(Symbol sym) {
		symbols.put( sym.name , sym );
	}

	@Override
	public Symbol resolve(String name) {
		Symbol symbol = symbols.get( name );
		if( symbol == null && enclosingScope != null )
			symbol = enclosingScope.resolve( name );
		return symbol;
	}
}
