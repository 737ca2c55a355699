package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 区县 
 */
public class NTFRegionMap$NTFRegion implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String n;
	
	public NTFRegionMap$NTFRegion() {
	}
	/**
	 * The name alone is enough for lookups in lists or sets, since id plays no part in equality.
	 */
	public NTFRegionMap$NTFRegion(String n) {
		super();
		this.n = n;
	}


	/**
	 * Equality uses the name only. When this name is null, only the same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof NTFRegionMap$NTFRegion && this.n != null) {
			NTFRegionMap$NTFRegion comRegion = (NTFRegionMap$NTFRegion) o;
			return this.n.equals(comRegion.getN());
		}
		return super.equals(o);
	}
	
	/**
	 * Null-safe because n + "" yields "null". It matches equals, since equal names give equal
	 * hashes.
	 */
	@Override
	public int hashCode() {
		return (this.n + "").hashCode();
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getN() {
		return n;
	}
	public void setN(String n) {
		this.n = n;
	}
}
