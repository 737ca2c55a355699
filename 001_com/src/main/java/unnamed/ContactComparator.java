/*
 * Orders contacts by comparing their full pinyin strings with String.compareTo, which is
 * case-sensitive. An empty pinyin is replaced by zzzz, so such a contact sorts after most others,
 * for example after wang.
 */
package unnamed;

import com.common.contact.model.ContactInfo;

import java.util.Comparator;

/**
 * 通讯录比较器，实现按字母排序
 * 
 */
class ContactComparator implements Comparator {

	@Override
	public int compare(Object oLeft, Object oRight) {
		ContactInfo left = (ContactInfo) oLeft;
		ContactInfo right = (ContactInfo) oRight;
		return compareContacts(left, right);
	}

	public int compareContacts(ContactInfo contact1, ContactInfo contact2) {
		String pinyin = contact1.getFullPinyin();
		pinyin = pinyin.length() > 0 ? pinyin : "zzzz";
		String rightPinYin = contact2.getFullPinyin();
		rightPinYin = rightPinYin.length() > 0 ? rightPinYin : "zzzz";
		return pinyin.compareTo(rightPinYin);
	}
}
