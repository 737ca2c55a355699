/*
 * Carries the extra bookkeeping for one cart entry: orderItemId, orderId and gorderId, partner
 * change and return ids, a second set of the three ids with the New suffix, a status code, the
 * buying account, passenger details, two timestamps, an insurance count and a discount. Each field
 * is set and read as is. Nothing here keeps the New ids in step with the originals or limits
 * status to known codes, and unset fields read as null or 0.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 *
 * 购物车中单项商品的扩展信息
 *
 */
public class NTFShopItemExtra implements Serializable{

	
	private String orderItemId;
	
	private String orderId;
	
	private String gorderId;
	
	private String partnerChangeId;
	
	private String partnerReturnId;
	
	private int status;
	
	private String buyAccountId;
	
	private String orderItemIdNew; 
	
	private String orderIdNew;
	
	private String gorderIdNew;
	
	/**
	 * The JSON text is stored and returned unparsed; the class never checks that it is valid JSON.
	 */
	private String passengerInfo; //json Format String
	
	private String remark;
	
	/**
	 * Both timestamps are plain longs whose unit this class does not fix; neither createTime nor
	 * updateTime is set automatically, so a caller must fill them.
	 */
	private long createTime; //购物车中添加该项的时间
	
	private long updateTime;
	
	private int insuranceNum; //意外险数量

    private float discount;

	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}
	public String getOrderItemId() {
		return orderItemId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setGorderId(String gorderId) {
		this.gorderId = gorderId;
	}
	public String getGorderId() {
		return gorderId;
	}
	public void setPartnerChangeId(String partnerChangeId) {
		this.partnerChangeId = partnerChangeId;
	}
	public String getPartnerChangeId() {
		return partnerChangeId;
	}
	public void setPartnerReturnId(String partnerReturnId) {
		this.partnerReturnId = partnerReturnId;
	}
	public String getPartnerReturnId() {
		return partnerReturnId;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setBuyAccountId(String buyAccountId) {
		this.buyAccountId = buyAccountId;
	}
	public String getBuyAccountId() {
		return buyAccountId;
	}
	public void setOrderItemIdNew(String orderItemIdNew) {
		this.orderItemIdNew = orderItemIdNew;
	}
	public String getOrderItemIdNew() {
		return orderItemIdNew;
	}
	public void setOrderIdNew(String orderIdNew) {
		this.orderIdNew = orderIdNew;
	}
	public String getOrderIdNew() {
		return orderIdNew;
	}
	public void setGorderIdNew(String gorderIdNew) {
		this.gorderIdNew = gorderIdNew;
	}
	public String getGorderIdNew() {
		return gorderIdNew;
	}
	public void setPassengerInfo(String passengerInfo) {
		this.passengerInfo = passengerInfo;
	}
	public String getPassengerInfo() {
		return passengerInfo;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	
	public void setInsuranceNum(int insuranceNum) {
		this.insuranceNum = insuranceNum;
	}
	public int getInsuranceNum() {
		return insuranceNum;
	}
    public void setDiscount(float discount){
        this.discount = discount;
    }
    public float getDiscount(){
        return discount;
    }
}
