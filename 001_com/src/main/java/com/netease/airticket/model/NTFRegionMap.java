package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 省市
 */
public class NTFRegionMap implements Serializable {
	
	/**
	 * Root of the address tree. Null until set.
	 */
	private NTFRegionMap$NTFAddress result;

	public NTFRegionMap$NTFAddress getResult() {
		return result;
	}

	public void setResult(NTFRegionMap$NTFAddress result) {
		this.result = result;
	}

}
