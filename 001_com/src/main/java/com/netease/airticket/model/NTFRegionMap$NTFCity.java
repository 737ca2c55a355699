package com.netease.airticket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市 
 */
public class NTFRegionMap$NTFCity implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<NTFRegionMap$NTFRegion> c;
	private int id;
	private String n;
	
	public NTFRegionMap$NTFCity() {
	}
	/**
	 * Sets only the name, leaving id at 0 and c null. That is enough to use as a lookup key, since
	 * equality goes by name alone.
	 */
	public NTFRegionMap$NTFCity(String n) {
		super();
		this.n = n;
	}
	
	
	/**
	 * Two cities are equal when their names match, with id and children ignored. If this name is
	 * null, only the same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof NTFRegionMap$NTFCity && this.n != null) {
			NTFRegionMap$NTFCity comCity = (NTFRegionMap$NTFCity) o;
			return this.n.equals(comCity.getN());
		}
		return super.equals(o);
	}
	
	/**
	 * Appending "" turns a null name into "null", so a nameless city still hashes without error
	 * and stays consistent with equals.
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
	public ArrayList<NTFRegionMap$NTFRegion> getC() {
		return c;
	}
	public void setC(ArrayList<NTFRegionMap$NTFRegion> c) {
		this.c = c;
	}
	
}
