/*
 * Serializable bean for one award record: a code, type and type name, three long timestamps,
 * status, owner name, order id, a picture link, and download and app links for Android and iOS.
 * All members are plain accessors with no logic, so any meaning of the status and type numbers is
 * decided by the code that fills them.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFAward implements Serializable {

	private String code;
    private int type;
    private String typeName;
    /**
     * The three time fields are raw longs; nothing in this class converts or compares them, so
     * they keep whatever unit the producer used.
     */
    private long createTime;
    private long assignTime;
    private long invalidTime;
    private String couponDesc;
    private int status;
    private String userName;
    private String gorderId;
    private String pictureUrl;
    /**
     * Android and iOS links are kept side by side; the class itself never picks one for the
     * current platform.
     */
    private String androidAppDownloadUrl;
    private String iosAppDownloadUrl;
    private String androidAppUrl;
    private String iosAppUrl;

    /**
     * Setters store values as passed; an unset String reads as null and an unset number as 0.
     */
    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public String getTypeName() {
        return typeName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return createTime;
    }

    public void setAssignTime(long assignTime) {
        this.assignTime = assignTime;
    }
    public long getAssignTime() {
        return assignTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }
    public long getInvalidTime() {
        return invalidTime;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }
    public String getCouponDesc() {
        return couponDesc;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }
    public String getGorderId() {
        return gorderId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setAndroidAppDownloadUrl(String androidAppDownloadUrl) {
        this.androidAppDownloadUrl = androidAppDownloadUrl;
    }
    public String getAndroidAppDownloadUrl() {
        return androidAppDownloadUrl;
    }

    public void setIosAppDownloadUrl(String iosAppDownloadUrl) {
        this.iosAppDownloadUrl = iosAppDownloadUrl;
    }
    public String getIosAppDownloadUrl() {
        return iosAppDownloadUrl;
    }

    public void setAndroidAppUrl(String androidAppUrl) {
        this.androidAppUrl = androidAppUrl;
    }
    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public void setIosAppUrl(String iosAppUrl) {
        this.iosAppUrl = iosAppUrl;
    }
    public String getIosAppUrl() {
        return iosAppUrl;
    }
}
