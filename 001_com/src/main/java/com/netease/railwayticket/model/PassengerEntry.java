/*
 * Plain data holder for one passenger, with a getter and setter per field and no checks. Any
 * string field may be null, and validateRank reads 0 until it is set.
 */
package com.netease.railwayticket.model;

/**
 * 12306 账号里的乘车人：姓名、证件号与类型、手机号，核验等级大于 0 为已核验
 */
public class PassengerEntry {

    private String name;

    private String cardno;

    private String cardtype;

    private String mobileno;

    /**
     * An int, so an unset rank reads as 0, which counts as not verified.
     */
    private int validateRank;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public int getValidateRank() {
        return validateRank;
    }

    public void setValidateRank(int validateRank) {
        this.validateRank = validateRank;
    }
}
