/*
 * Orders airport-city references by their full pinyin code with String.compareTo, which is
 * case-sensitive UTF-16 order. sortAirportCities runs it before the name comparator. A
 * non-NTFAirportCityRef element throws ClassCastException in compare.
 */
package com.common.util;

import com.netease.airticket.model.reference.NTFAirportCityRef;

import java.util.Comparator;

/**
 * 机场拼音编码排序
 */
final class AirportPyCodeComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareByPyCode((NTFAirportCityRef) obj1, (NTFAirportCityRef) obj2);
	}

	/**
	 * 按机场拼音排序
	 */
	public int compareByPyCode(NTFAirportCityRef cityRef1, NTFAirportCityRef cityRef2) {

		String pyCode1 = cityRef1.getAirportCity().getPyCode();
		String pyCode2 = cityRef2.getAirportCity().getPyCode();
		return pyCode1.compareTo(pyCode2);
	}
}
