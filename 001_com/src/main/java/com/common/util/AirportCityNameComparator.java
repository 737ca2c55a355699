/*
 * Orders airport-city references for display: first by the first letter of each entry's pinyin
 * code, then, for equal initials, character by character on the Hanyu pinyin readings of the city
 * names, then on raw char codes, and finally by name length. Polyphonic characters take the
 * reading that fits the city's full pinyin, using CommonUtil.findMatchingPinyin.
 */
package com.common.util;

import com.netease.airticket.model.reference.NTFAirportCityRef;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按机场城市汉字拼音排序
 */
final class AirportCityNameComparator implements Comparator {

	@Override
	public int compare(Object obj1, Object obj2) {
		// This is a raw Comparator, so any element that is not an NTFAirportCityRef throws
		// ClassCastException here.
		return compareByCityName((NTFAirportCityRef) obj1, (NTFAirportCityRef) obj2);
	}

	public int compareByCityName(NTFAirportCityRef cityRef1, NTFAirportCityRef cityRef2) {

		//取拼音编码
		String pyCode1 = cityRef1.getAirportCity().getPyCode();
		String pyCode2 = cityRef2.getAirportCity().getPyCode();
		//取首字母比较
		String py_compareStr1 = pyCode1.substring(0,1);
		// Both py codes must be non-empty, or substring throws. Only the initial is compared, and
		// the rest of the code is ignored.
		String py_compareStr2 = pyCode2.substring(0,1);

		int res = py_compareStr1.compareTo(py_compareStr2);
		if (res == 0) {

			//比较城市中文字
			String string = cityRef1.getAirportCity().getCityName();
			String compareStr = cityRef2.getAirportCity().getCityName();

			String pingyin1 = cityRef1.getAirportCity().getPingYin().toLowerCase();
			String pingyin2 = cityRef2.getAirportCity().getPingYin().toLowerCase();

			int string_len = string.length();
			int compareStr_len = compareStr.length();

			int min = Math.min(string_len, compareStr_len);

			String hzPinyin = null;
			String compHzPinyin = null;
			String[] pyStrings;
			String[] compPyStrings;

			for (int i = 0; i < min; i++) {
				pyStrings = PinyinHelper.toHanyuPinyinStringArray(string.charAt(i));
				compPyStrings = PinyinHelper.toHanyuPinyinStringArray(compareStr.charAt(i));
				// Characters with no Hanyu reading, such as Latin letters or digits, use
				// themselves as a single-element reading list.
				if (pyStrings == null) pyStrings = new String[] { String.valueOf(string.charAt(i)) };
				if (compPyStrings == null) compPyStrings = new String[] { String.valueOf(compareStr.charAt(i)) };

				if (pyStrings.length > 1) {
					//存在多音字
					hzPinyin = CommonUtil.findMatchingPinyin(pingyin1, pyStrings);
				}

				if (compPyStrings.length > 1) {
					//存在多音字
					compHzPinyin = CommonUtil.findMatchingPinyin(pingyin2, compPyStrings);
				}

				if (hzPinyin != null) {
					pyStrings[0] = hzPinyin;
					hzPinyin = null;
				}

				if (compHzPinyin != null) {
					compPyStrings[0] = compHzPinyin;
					compHzPinyin = null;
				}


				//比较拼音
				if (pyStrings[0].compareTo(compPyStrings[0]) > 0) {
					res = 1;
					break;
				} else if (pyStrings[0].compareTo(compPyStrings[0]) < 0) {
					res = -1;
					break;
				}

				// When two different characters share a reading, char code order decides, so
				// distinct characters never tie at this position.
				res = CommonUtil.compareChars(string.charAt(i), compareStr.charAt(i));
				if (res != 0) {
					break;
				}
			}

			if (res == 0) { //如果上面的比较字符全部相等，则比较他们的长度
				if (string_len > compareStr_len) {
					res = 1;
				}
				else if (string_len < compareStr_len) {
					res = -1;
				}
			}
		}
		return res;
	}
}
