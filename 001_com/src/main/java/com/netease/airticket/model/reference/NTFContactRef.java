/*
 * Wraps a frequent-traveller contact for use in a booking, holding its checked state, its
 * insurance choice, an isOlderThan14Days flag and a display name for its id type looked up in
 * idNameMap. Static helpers build a contact from a 12306 passenger entry, compute an age from a
 * birthday and compare two contacts. For an 18-digit id card, the passenger's birthday, gender and
 * passenger type are derived from the id number. Instance equality and hashing use the real name
 * and id type ignoring case plus the exact id number, and foldCase keeps the hash in step with
 * equalsIgnoreCase.
 */
package com.netease.airticket.model.reference;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFContact;
import com.netease.railwayticket.model.PassengerEntry;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class NTFContactRef implements Serializable {

    /**
     * Maps contact id-type codes to display names, and the LinkedHashMap iterates them in the
     * insertion order below. The map is public, static and mutable, so any change is seen by every
     * instance.
     */
    public static LinkedHashMap<String, String> idNameMap = new LinkedHashMap<String, String>();

    static {
        idNameMap.put("0", "二代身份证");
        idNameMap.put("1", "护照");
        idNameMap.put("8", "港澳通行证");
        idNameMap.put("6", "台胞证");
        idNameMap.put("5", "军官证");
        idNameMap.put("4", "士兵证");
        idNameMap.put("2", "学生证");
        idNameMap.put("7", "其他");
    }

    /**
     * 从12306乘机人信息里克隆新的常用旅客
     */
    public static NTFContact cloneFrom12306Passenger(PassengerEntry passenger) {

        NTFContact contact = null;

        // 仅克隆核验通过的乘机人
        boolean isCheckedPassenger = passenger.getValidateRank() > 0;

        // An entry with a validate rank of zero or below yields null, so callers must handle a
        // null contact.
        if (isCheckedPassenger) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);

            contact = new NTFContact();
            contact.setIdNo(CommonUtil.nullToEmpty(passenger.getCardno()));
            contact.setRealName(CommonUtil.nullToEmpty(passenger.getName()));

            // The birthday starts empty and is filled only when the id card number is exactly 18
            // characters long.
            contact.setBirthday("");

            // 身份证
            if ("1".equals(passenger.getCardtype())) {
                // The 12306 card type "1" becomes contact id type "0", while "C", "G" and "B"
                // below become "8", "6" and "1". Any other card type leaves the id type unset.
                contact.setIdType("0");

                // 从身份证号解析生日和性别
                String cardno = passenger.getCardno();
                if (!CommonUtil.isEmpty(cardno) && cardno.length() == 18) {
                    // Characters 7 to 14 of the number hold the birth date as yyyyMMdd, and they
                    // are split here into yyyy-MM-dd.
                    contact.setBirthday(cardno.substring(6, 10) + "-"
                            + cardno.substring(10, 12) + "-"
                            + cardno.substring(12, 14));
                }

                // The gender digit is the second-to-last character, which skips the final check
                // character. A number ending in 31 gives 3, which is odd, so M; a number ending in
                // 4X gives 4, which is even, so F.
                String strSex = cardno != null && cardno.length() >= 2
                        ? cardno.substring(cardno.length() - 2, cardno.length() - 1) : "";

                if (CommonUtil.isNotEmpty(strSex)) {

                    int sex = Integer.valueOf(strSex);

                    if (sex % 2 == 0) {
                        contact.setGender("F");
                    } else {
                        contact.setGender("M");
                    }
                }

                // When the birthday is empty or cannot be parsed, the ParseException is swallowed
                // and the user type stays unset. An age of 12 or more is adult "0", under 2 is
                // infant "2", and 2 to 11 is child "1".
                try {
                    Date tmpDate = format.parse(contact.getBirthday());
                    int age = getAge(tmpDate);
                    if (age >= 12) {
                        // 成人
                        contact.setUserType("0");
                    } else if (age < 2) {
                        // 婴儿
                        contact.setUserType("2");
                    } else {
                        // 儿童
                        contact.setUserType("1");
                    }
                } catch (ParseException e) {
                }

            } else if ("C".equals(passenger.getCardtype())) {
                contact.setIdType("8");
            } else if ("G".equals(passenger.getCardtype())) {
                contact.setIdType("6");
            } else if ("B".equals(passenger.getCardtype())) {
                contact.setIdType("1");
            }

            // The remaining fields are set to empty strings and the phone to the mobile number or
            // empty, so none of them holds null.
            contact.setAccountId("");
            contact.setNationality("");
            contact.setPhone(CommonUtil.nullToEmpty(passenger.getMobileno()));
            contact.setPolicyId("");
        }

        return contact;
    }

    /**
     * Counts full years between birthDay and the current clock: the difference in years, less one
     * if this year's birthday has not yet come. Someone born on the 15th of a month and checked on
     * the 14th of that month twelve years later gets 12 - 1 = 11.
     */
    public static int getAge(Date birthDay) {
        int age = 0;
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    /**
     * Applies the same identity rule as the instance equals below. It dereferences all three
     * fields of both contacts, so none of them may be null.
     */
    public static boolean equals(NTFContact contact1, NTFContact contact2) {
        return contact1.getRealName().equalsIgnoreCase(contact2.getRealName())
                && contact1.getIdType().equalsIgnoreCase(contact2.getIdType())
                && contact1.getIdNo().equals(contact2.getIdNo());
    }

    private NTFContact contact;
    private boolean checked;
    /**
     * Display name for the contact's id type, which defaults to the name for code "0" until the
     * constructor looks up the real one.
     */
    private String idName = "二代身份证";
    //是否购买保险
    private boolean buyInsuranceChecked = true;

    private Boolean isOlderThan14Days = true;

    public NTFContactRef(NTFContact contact) {
        this.contact = contact;
        // The default name is kept when the contact is null or its id type is empty. Any other
        // code is looked up in idNameMap, and a code missing from the map yields null.
        if (contact != null && CommonUtil.isNotEmpty(contact.getIdType())) {
            idName = idNameMap.get(contact.getIdType());
        }
    }

    public NTFContact getContact() {
        return contact;
    }

    public void setContact(NTFContact contact) {
        this.contact = contact;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isBuyInsuranceChecked() {
        return buyInsuranceChecked;
    }

    public void setBuyInsuranceChecked(boolean buyInsuranceChecked) {
        this.buyInsuranceChecked = buyInsuranceChecked;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    @Override
    public boolean equals(Object o) {
        boolean sameObj;
        // Two wrappers match when the real name and id type are equal ignoring case and the id
        // number is equal exactly. The checked state and insurance choice are ignored, and any
        // other object falls back to identity.
        if (o instanceof NTFContactRef) {
            NTFContactRef contactRef = (NTFContactRef) o;
            NTFContact newContact = contactRef.getContact();
            sameObj = contact.getRealName().equalsIgnoreCase(
                    newContact.getRealName())
                    && contact.getIdType().equalsIgnoreCase(
                    newContact.getIdType())
                    && contact.getIdNo().equals(newContact.getIdNo());
        } else {
            sameObj = super.equals(o);
        }
        return sameObj;
    }

    @Override
    public int hashCode() {
        // The name and id type are case-folded but the id number is not, which mirrors equals so
        // that equal wrappers hash alike. String.valueOf turns a null name or type into "null".
        return (foldCase(String.valueOf(contact.getRealName()))
                + foldCase(String.valueOf(contact.getIdType())) + contact
                .getIdNo()).hashCode();
    }

    /**
     * Maps each char to upper case and then to lower case, the per-char folding equalsIgnoreCase
     * uses, so two strings equal ignoring case fold to identical text. NTFAirportCityRef reuses
     * this helper for its hash.
     */
    static String foldCase(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            sb.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
        }
        return sb.toString();
    }

    public Boolean isOlderThan14Days() {
        return isOlderThan14Days;
    }

    public void setOlderThan14Days(Boolean isOlderThan14Days) {
        this.isOlderThan14Days = isOlderThan14Days;
    }

}
