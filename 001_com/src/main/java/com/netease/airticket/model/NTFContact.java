/*
 * Serializable value object for a saved passenger: name, document, passenger type, birthday,
 * gender, phone, nationality, account and policy ids and an insurance count, each with a plain
 * getter and setter that does no checking.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 常用乘机人
 * idType："0" 身份证，"1" 护照，"3" 以出生日期为证件号，其他为别的证件；
 * userType："0" 成人，"1" 儿童，"2" 婴儿；gender："M"/"F"；birthday 为 yyyy-MM-dd
 */
public class NTFContact implements Serializable {

    /**
     * An int, so a contact whose id was never set reads 0 rather than null.
     */
    private int pId;

    private String realName;

    /** A new passenger starts with the ID card, as the add screen shows it. */
    private String idType = "0";

    /**
     * Holds the document number for the type in idType; the setter does not check that the two
     * match.
     */
    private String idNo;

    /**
     * Codes are strings, so compare them with equals; this stays null until set.
     */
    private String userType;

    private String birthday;

    private String gender;

    private String phone;

    private String nationality;

    private String accountId;

    private String policyId;

    /**
     * Starts at 0 copies; the setter takes any int, negative values included.
     */
    private int insuranceNum;

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Kept as text; nothing here parses it or checks the yyyy-MM-dd form given on the class.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    /** 购买的意外险份数：下单时随乘客发给服务端 */
    public int getInsuranceNum() {
        return insuranceNum;
    }

    public void setInsuranceNum(int insuranceNum) {
        this.insuranceNum = insuranceNum;
    }
}
