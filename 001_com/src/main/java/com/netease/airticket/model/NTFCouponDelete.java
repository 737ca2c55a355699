/*
 * Plain holder of a code, coupon type and invalid time, all as Strings; unlike the other model
 * classes here it is not Serializable, so it cannot be passed as a Serializable extra.
 */
package com.netease.airticket.model;

public class NTFCouponDelete {

    private String code;
    private String couponType;
    /**
     * A String here, whereas NTFCoupon keeps its invalidTime as a long.
     */
    private String invalidTime;


    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }
    public String getCouponType() {
        return couponType;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }
    public String getInvalidTime() {
        return invalidTime;
    }
}
