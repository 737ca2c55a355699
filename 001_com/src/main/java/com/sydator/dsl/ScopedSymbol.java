/*
 * A symbol that is itself a scope: members live in the subclass's map, and resolve searches that
 * map before walking up the chain of enclosing scopes.
 */
package com.sydator.dsl;

import java.util.Map;

/**
 * 自身也是作用域的符号（函数、结构体），成员由子类给出
 */
public abstract class ScopedSymbol extends Symbol implements Scope {

	Scope enclosingScope;

	public ScopedSymbol( String name , Scope enclosingScope ){
		super( name );
		this.enclosingScope = enclosingScope;
	}

	public abstract Map<String , Symbol> getMembers();

	@Override
	public Scope getEnclosingScope() {
		return enclosingScope;
	}

	@Override
	public void define(Symbol sym) {
		// Keyed by name, so defining a name twice replaces the earlier symbol.
		getMembers().put( sym.name , sym );
	}

	@Override
	public Symbol resolve(String name) {
		Symbol symbol = getMembers().get( name );
		// Null comes back when no scope up the chain knows the name; an inner name hides an outer
		// one.
		if( symbol == null && enclosingScope != null )
			symbol = enclosingScope.resolve( name );
		return symbol;
	}

	@Override
	public String getScopeName() {
		return name;
	}
}
