/*
 * Wraps a contact address with a check flag for selection. A static comparison treats two
 * addresses as equal when their name, mobile and location fields match.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFContactAddress;

import java.io.Serializable;

public class NTFContactAddressRef implements Serializable {

    /**
     * 比较两个地址是否相等 具体逻辑是：姓名 + 手机 + 省市区详细地址都相等即可
     */
    public static boolean compare(NTFContactAddress address1,
                                  NTFContactAddress address2) {

        // If either address is null the result is false. Otherwise the six fields are concatenated
        // in the same order for each address and the two strings are compared exactly, so case
        // matters and a null field becomes the text "null" on both sides.
        boolean isEqual = false;
        if (address1 != null && address2 != null
                && (address1.getName() + address1.getMobile()
                + address1.getProvince() + address1.getCity()
                + address1.getDistrict() + address1.getAddr())
                .equals(address2.getName() + address2.getMobile()
                        + address2.getProvince() + address2.getCity()
                        + address2.getDistrict() + address2.getAddr()))
            isEqual = true;

        return isEqual;
    }

    private NTFContactAddress contactAddress;

    private boolean check;

    public NTFContactAddressRef(NTFContactAddress contactAddress) {
        this.contactAddress = contactAddress;
    }

    public NTFContactAddress getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(NTFContactAddress contactAddress) {
        this.contactAddress = contactAddress;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
