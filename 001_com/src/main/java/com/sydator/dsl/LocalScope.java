/*
 * A block scope, named "local" and chained to the given parent scope.
 */
package com.sydator.dsl;

public class LocalScope extends BaseScope {
	public LocalScope(Scope parent) {
		super(parent);
	}

	public String getScopeName() {
		return "local";
	}


}
