/*
 * A memory space whose get, exist and put are synchronized on the instance, so threads sharing the
 * global values take turns on the map.
 */
package com.sydator.dsl;

class GlobalMemorySpace extends MemorySpace{

	public GlobalMemorySpace(String name) {
		super(name);
	}

	@Override
	public synchronized Object get( String key ){
		return members.get( key );
	}
	
	@Override
	public synchronized boolean exist( String key ){
		return members.containsKey( key );
	}
	
	@Override
	public synchronized void put( String key , Object value ){
		members.put(key, value);
	}
	
}
