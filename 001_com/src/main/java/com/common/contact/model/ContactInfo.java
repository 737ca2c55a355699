/*
 * Holds a contact's name and phone number, and derives two search keys from the name with
 * pinyin4j: initials (the first letter of each character's pinyin) and full toneless lowercase
 * pinyin. setName recomputes both keys on every call, and the constructor goes through it, so the
 * keys always follow the current name. The numbers list starts with the single constructor number.
 */
package com.common.contact.model;

import com.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ContactInfo implements Serializable{

	private String name;

	private String fullPinyin;

	private String initials;
	/**
	 * getNumbers returns this list itself, so entries a caller adds end up stored here.
	 */
	private ArrayList<String> numbers=new ArrayList<String>();
	private String  number;
	
	public ContactInfo(String name, String number) {
		super();
		setName(name);
		
		this.number = number;
		
		// Clearing before adding leaves exactly one entry: the constructor's number.
		numbers.clear();
		numbers.add(number);
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		String initials = "";
		String fullspell = "";

		// A null name makes toInitials throw at findstr.length(); the exception is caught here,
		// and initials keeps the empty string it started with.
		try {
			initials = toInitials(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			fullspell = toPinyin(name);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setInitials(CommonUtil.nullToEmpty(initials));
		// toPinyin passes an empty separator to toHanyuPinyinString, so syllables are joined
		// directly.
		this.setFullPinyin(CommonUtil.nullToEmpty(fullspell));
	}

	public String getNumber() {
		return number;
	}

	public String getFullPinyin() {
		return fullPinyin;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public String toInitials(String findstr) {
		String initial_string = "";

		for (int i = 0; i < findstr.length(); i++) {
			char str = findstr.charAt(i);
			
			// toHanyuPinyinStringArray returns null for characters with no Chinese reading, so
			// letters and digits are copied as they are. For characters with several readings only
			// the first is used. For example, "张a" gives "za".
			String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(str);

			if(pinyinArray != null){
				initial_string += pinyinArray[0].charAt(0);
			}else{
				initial_string += str;
			}

		}

		return initial_string;
	}

	public String toPinyin(String findstr) {
		String tempString = null;
		/**
		 * 拼音输出格式：小写，不带声调
		 */
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		try {
			// On a bad format combination the trace is printed and null is returned, which setName
			// turns into the full-pinyin key.
			tempString = PinyinHelper.toHanyuPinyinString(findstr, format, "");
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return tempString;
	}

	public ArrayList<String> getNumbers() {
		return numbers;
	}

}
