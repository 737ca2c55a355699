/*
 * An Error subclass with an empty message, so it passes through catch (Exception) blocks.
 */
package com.sydator.dsl;

class BreakInterupt extends Error{
	
	public BreakInterupt(){
		super("");
	}
}
