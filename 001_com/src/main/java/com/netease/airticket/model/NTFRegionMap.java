/*
 * Holds a province, city and district tree inside one result object. NTFAddress keeps the province
 * list, each NTFProvince keeps a list of NTFCity, and each NTFCity keeps a list of NTFRegion. At
 * all three levels, objects compare equal by their name n alone, ignoring id and child lists, and
 * hash by the same name. Lists and hash sets can therefore find an entry from a bare name-built
 * instance such as new NTFCity(name).
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市
 */
public class NTFRegionMap implements Serializable {
	
	private NTFAddress result;

	public NTFAddress getResult() {
		return result;
	}

	public void setResult(NTFAddress result) {
		this.result = result;
	}

	/**
	 * 地区 
	 */
	public static class NTFAddress implements Serializable {
		private static final long serialVersionUID = 1L;
		private ArrayList<NTFProvince> ar;
		private String nv;
	
		public String getNv() {
			return nv;
		}
		public void setNv(String nv) {
			this.nv = nv;
		}
		public ArrayList<NTFProvince> getAr() {
			return ar;
		}
		public void setAr(ArrayList<NTFProvince> ar) {
			this.ar = ar;
		}
	}

	/**
	 * 省份 
	 */
	public static class NTFProvince implements Serializable {
		private static final long serialVersionUID = 1L;
		private ArrayList<NTFCity> c;
		private int id;
		private String n;
	
		public NTFProvince() {
		}
		public NTFProvince(String n) {
			this.n = n;
		}
	
		@Override
		public boolean equals(Object o) {
			// Two provinces are equal when this one has a name and both names match. For example,
			// new NTFProvince("X") equals another NTFProvince("X") with a different id. When o is
			// not a province or this.n is null, equals falls back to identity, so a nameless
			// province equals only itself. A named province never equals one whose n is null.
			if (o != null && o instanceof NTFProvince && this.n != null) {
				NTFProvince  comPro = (NTFProvince) o;
				return this.n.equals(comPro.getN());
			}
			return super.equals(o);
		}
	
		@Override
		public int hashCode() {
			// Appending "" turns a null n into the text "null", so a nameless province hashes
			// without throwing. Equal objects always share a hash, because equals compares the
			// same n or the same instance.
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
		public ArrayList<NTFCity> getC() {
			return c;
		}
		public void setC(ArrayList<NTFCity> c) {
			this.c = c;
		}
	}

	/**
	 * 城市 
	 */
	public static class NTFCity implements Serializable {
		private static final long serialVersionUID = 1L;
		private ArrayList<NTFRegion> c;
		private int id;
		private String n;
	
		public NTFCity() {
		}
		public NTFCity(String n) {
			super();
			this.n = n;
		}
	
	
		@Override
		public boolean equals(Object o) {
			// Same rule as for provinces: a city matches another city by name only. A province
			// with the same name is not an NTFCity, so the comparison falls to identity and never
			// matches.
			if (o != null && o instanceof NTFCity && this.n != null) {
				NTFCity comCity = (NTFCity) o;
				return this.n.equals(comCity.getN());
			}
			return super.equals(o);
		}
	
		@Override
		public int hashCode() {
			// Hashes the name, with null turned into "null", in step with the name-only equals.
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
		public ArrayList<NTFRegion> getC() {
			return c;
		}
		public void setC(ArrayList<NTFRegion> c) {
			this.c = c;
		}
	
	}

	/**
	 * 区县 
	 */
	public static class NTFRegion implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String n;
	
		public NTFRegion() {
		}
		public NTFRegion(String n) {
			super();
			this.n = n;
		}


		@Override
		public boolean equals(Object o) {
			// Districts follow the same name-only equality, with identity used when this.n is
			// null.
			if (o != null && o instanceof NTFRegion && this.n != null) {
				NTFRegion comRegion = (NTFRegion) o;
				return this.n.equals(comRegion.getN());
			}
			return super.equals(o);
		}
	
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
}
