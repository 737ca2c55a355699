/*
 * Serializable bean for one coupon: an amount and name, assign and expiry times, purchase and unit
 * limits, a usage scope, an owner account, a channel, a note and status fields. It holds data
 * only, through one setter and one getter per field, with no validation or derived values. Without
 * a declared serialVersionUID, the runtime derives one from the class shape, so a field change
 * makes older serialized coupons unreadable.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFCoupon implements Serializable {

	/**
	 * The record's own id is a String, while couponId below is a separate int field.
	 */
	private String id;
    private int codeAmount;
    private String codeName;
    private long assignTime;
    private long invalidTime;
    private String couponDesc;
    private int type;
    private int noticeStatus;
    /**
     * The purchase and unit limits are stored unchecked, so nothing here ensures that
     * unitFloorLimit is at most unitUpperLimit.
     */
    private int buyAmountLimit;
    private int buyCountLimit;
    private int unitFloorLimit;
    private int unitUpperLimit;
    private int productUseScope;
    private String accountId;
    private int couponId;
    /**
     * An int count kept apart from invalidTime; the class does not derive one from the other.
     */
    private int validDay;
    private String channel;
    private String note;
    private int status;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setCodeAmount(int codeAmount) {
        this.codeAmount = codeAmount;
    }
    public int getCodeAmount() {
        return codeAmount;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }
    public String getCodeName() {
        return codeName;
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

    public void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }
    public int getNoticeStatus() {
        return noticeStatus;
    }

    public void setBuyAmountLimit(int buyAmountLimit) {
        this.buyAmountLimit = buyAmountLimit;
    }
    public int getBuyAmountLimit() {
        return buyAmountLimit;
    }

    public void setBuyCountLimit(int buyCountLimit) {
        this.buyCountLimit = buyCountLimit;
    }
    public int getBuyCountLimit() {
        return buyCountLimit;
    }

    public void setUnitFloorLimit(int unitFloorLimit) {
        this.unitFloorLimit = unitFloorLimit;
    }
    public int getUnitFloorLimit() {
        return unitFloorLimit;
    }

    public void setUnitUpperLimit(int unitUpperLimit) {
        this.unitUpperLimit = unitUpperLimit;
    }
    public int getUnitUpperLimit() {
        return unitUpperLimit;
    }

    public void setProductUseScope(int productUseScope) {
        this.productUseScope = productUseScope;
    }
    public int getProductUseScope() {
        return productUseScope;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public String getAccountId() {
        return accountId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }
    public int getCouponId() {
        return couponId;
    }

    public void setValidDay(int validDay) {
        this.validDay = validDay;
    }
    public int getValidDay() {
        return validDay;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getChannel() {
        return channel;
    }

    public void setNote(String note) {
        this.note = note;
    }
    public String getNote() {
        return note;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    /**
     * The accessors for type come last even though the field is declared earlier; order has no
     * effect on behaviour.
     */
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
