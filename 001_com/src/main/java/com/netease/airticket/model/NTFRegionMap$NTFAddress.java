package com.netease.airticket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地区 
 */
public class NTFRegionMap$NTFAddress implements Serializable {
	/**
	 * Fixed at 1L, so serialized data keeps loading after compatible field changes. Change it when
	 * a change is incompatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Province list, which is null until set.
	 */
	private ArrayList<NTFRegionMap$NTFProvince> ar;
	private String nv;
	
	public String getNv() {
		return nv;
	}
	public void setNv(String nv) {
		this.nv = nv;
	}
	public ArrayList<NTFRegionMap$NTFProvince> getAr() {
		return ar;
	}
	public void setAr(ArrayList<NTFRegionMap$NTFProvince> ar) {
		this.ar = ar;
	}
}
