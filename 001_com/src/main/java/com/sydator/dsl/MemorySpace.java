/*
 * A named map of runtime values whose LinkedHashMap keeps insertion order, which toString shows,
 * for example "main:{x=1}".
 */
package com.sydator.dsl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存空间
 * 
 */
public class MemorySpace {
	
	Map<String , Object> members = new LinkedHashMap<>();
	
	
	String name;
	
	public MemorySpace( String name ){
		this.name = name;
	}
	
	public Object get( String key ){
		return members.get( key );
	}
	
	/**
	 * This tells a key stored with a null value apart from an absent key, which get cannot do.
	 */
	public boolean exist( String key ){
		return members.containsKey( key );
	}
	
	public void put( String key , Object value ){
		members.put(key, value);
	}
	
	@Override
	public String toString() {
		return name + ":" + members;
	}

}
