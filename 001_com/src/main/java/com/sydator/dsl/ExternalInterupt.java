/*
 * An Error with an empty message, so catch (Exception) handlers never intercept it.
 */
package com.sydator.dsl;

class ExternalInterupt extends Error{
	
	public ExternalInterupt(){
		super("");
	}
}
