/*
 * Orders airport cities by pinyin code using plain String comparison, so "bj" sorts before "sh".
 * CityInfoCallback uses it to sort the city list.
 */
package com.netease.railwayticket.context;

import com.netease.airticket.model.NTFAirportCity;

import java.util.Comparator;

/**
 * 机场城市的排序比较器
 */
public class PyCodeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return comparePyCode((NTFAirportCity) o1, (NTFAirportCity) o2);
	}
	
	/**
	 * 根据城市的拼音码排序 <ul>
	 * <li>若o1小于o2，将返回一个负值<br>
	 * <li>若o1大于o2，将返回一个正值<br>
	 * <li>若俩者相等，将返回<code>0</code><br>
	 */
	public int comparePyCode(NTFAirportCity city1, NTFAirportCity city2) { 
		int flag = 0;
		// A null city or a null code makes the pair compare as 0 instead of throwing.
		if (city1 != null && city2 != null) {
			String code1 = city1.getPyCode();
			String code2 = city2.getPyCode();
			if (code1 != null && code2 != null) {
				flag = code1.compareTo(code2);
			}
		}
		return flag;
	}
}
