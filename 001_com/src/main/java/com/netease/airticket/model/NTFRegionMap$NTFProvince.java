package com.netease.airticket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份 
 */
public class NTFRegionMap$NTFProvince implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<NTFRegionMap$NTFCity> c;
	private int id;
	private String n;
	
	public NTFRegionMap$NTFProvince() {
	}
	/**
	 * Sets only the name, which is all that equals and hashCode read. id stays 0 and c stays null.
	 */
	public NTFRegionMap$NTFProvince(String n) {
		this.n = n;
	}
	
	/**
	 * Provinces compare by name only, ignoring id and city list. If this name is null, only the
	 * same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof NTFRegionMap$NTFProvince && this.n != null) {
			NTFRegionMap$NTFProvince  comPro = (NTFRegionMap$NTFProvince) o;
			return this.n.equals(comPro.getN());
		}
		return super.equals(o);
	}
	
	/**
	 * n + "" gives "null" for a missing name, so hashing never throws. Equal names always give
	 * equal hashes.
	 */
	@Override
	public int hashCode() {
		return (this.n+"").hashCode();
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
	public ArrayList<NTFRegionMap$NTFCity> getC() {
		return c;
	}
	public void setC(ArrayList<NTFRegionMap$NTFCity> c) {
		this.c = c;
	}
}
