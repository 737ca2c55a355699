/*
 * The memory space for one function call, named like "f invocation" and linked to its definition.
 */
package com.sydator.dsl;

public class FunctionSpace extends MemorySpace{
	
	FunctionSymbol def;

	public FunctionSpace(FunctionSymbol def) {
		super( def.name + " invocation" );
		this.def = def;
	}
	
}
