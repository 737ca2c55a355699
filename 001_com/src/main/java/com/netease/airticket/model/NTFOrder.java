/*
 * Serializable bean for a single ticket order. It holds the order's amounts, timestamps, status
 * and permission flags, merchant and payment details, partner and business-extension strings, and
 * its NTFOrderItem list. Each field has exactly one getter and setter that store and return the
 * value unchanged. As a result, no rule between fields, such as between orderAmount, payAmount,
 * fee and saveAmount, is enforced here. Unset fields read as null, 0 or 0.0f.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 机票订单对象
 */
public class NTFOrder implements Serializable {
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
	 * removing or retyping a field changes it, and copies serialized with the older shape then
	 * fail to deserialize.
	 */
	private String id;
	/**
	 * Holds a plain id string. Nothing here checks that it equals the id of the NTFGOrder whose
	 * orderList contains this order.
	 */
	private String gorderId;
	private String buyAccountId;
	private long orderTime;			//下单时间
	/**
	 * Amounts are floats stored as given, without rounding or sign checks. For example, setting
	 * orderAmount to 100 and saveAmount to 20 leaves payAmount unchanged, because nothing derives
	 * it from the others.
	 */
	private float orderAmount;		//订单总金额
	private float payAmount;		//实际支付金额
	private float fee;				//手续费
	private float costAmount;		//成本
	private float saveAmount;		//节省
	private float okAmount;
	private float logisticsAmount;
	private float originalPayAmount;//初始支付金额
	private float merchantAmount;
	/**
	 * orderStatus and displayStatus, declared further down, are separate ints; changing one
	 * through its setter leaves the other untouched.
	 */
	private int orderStatus;		//订单状态
	private long updateTime;		//订单更新时间
	private String orderIp;
	/**
	 * All time fields are raw longs with no unit fixed here. 0 is both the default and any
	 * explicit zero, so a step that never happened, such as delivery, reads the same as one
	 * recorded as 0.
	 */
	private long preCloseTime;		//预定关闭时间
	private long paySuccessTime;	//支付成功时间
	private long deliverTime;
	private long successTime;
	/**
	 * Stored as a bare int. Nothing here links it to canSettleUp or to orderStatus.
	 */
	private int settleUp;
	private int merchantId;			//商家ID
	private String merchantName;    //供应商名称
	private String merchantAccount;
	private String merchantTel;    	//供应商电话
	private String merchantOrderId; //供应商订单ID
	/**
	 * The can* flags are ints rather than booleans, so values other than 0 and 1 are stored as
	 * well. No setter limits them, and none of them follows orderStatus automatically.
	 */
	private int canDeliver;			//允许发货操作
	private int canSettleUp;		//允许结算操作
	private int canRefund;			//允许退款操作
	private String misc;
	private String origin;
	private String realPayMethod;	//支付方式
	/**
	 * Its accessors are getPayURL and setPayURL, so JavaBeans introspection names the property
	 * payURL. NTFGOrder's matching field is exposed as payUrl, and a name-based mapper therefore
	 * treats the two as different keys.
	 */
	private String payURL;
	private String wybOrderId;
	private int activityId;
	private int activityType;
	private int isStoreReleased;
	/**
	 * The two partner ids are independent slots; neither setter reads or fills the other.
	 */
	private String partner1OrderId;
	private String partner2OrderId;
	private String remark;				//附加信息
	private String orderDesc;
	private String businessExtend1;		//业务扩展信息
	private String businessExtend2; 
	private long tradeSuccessTime;		//交易成功时间
	private String merchantProtocol ;	//供应商协议
	private int displayStatus ;			//展示状态
	/**
	 * Item records owned by this order. Serializing the order also needs the list implementation
	 * and every NTFOrderItem in it to be serializable.
	 */
	private List<NTFOrderItem> orderItemList;
	private String platformId;
	/**
	 * Kept as an opaque string; nothing in this class computes it or compares it with the other
	 * fields.
	 */
	private String signature;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setGorderId(String gorderId){
		this.gorderId=gorderId;
	}
	public String getGorderId(){
		return this.gorderId;
	}
	public void setBuyAccountId(String buyAccountId){
		this.buyAccountId=buyAccountId;
	}
	public String getBuyAccountId(){
		return this.buyAccountId;
	}
	public void setOrderTime(long orderTime){
		this.orderTime=orderTime;
	}
	public long getOrderTime(){
		return this.orderTime;
	}
	public void setOrderAmount(float orderAmount){
		this.orderAmount=orderAmount;
	}
	public float getOrderAmount(){
		return this.orderAmount;
	}
	public void setPayAmount(float payAmount){
		this.payAmount=payAmount;
	}
	public float getPayAmount(){
		return this.payAmount;
	}
	public void setFee(float fee){
		this.fee=fee;
	}
	public float getFee(){
		return this.fee;
	}
	public void setCostAmount(float costAmount){
		this.costAmount=costAmount;
	}
	public float getCostAmount(){
		return this.costAmount;
	}
	public void setSaveAmount(float saveAmount){
		this.saveAmount=saveAmount;
	}
	public float getSaveAmount(){
		return this.saveAmount;
	}
	public void setOkAmount(float okAmount){
		this.okAmount=okAmount;
	}
	public float getOkAmount(){
		return this.okAmount;
	}
	public void setLogisticsAmount(float logisticsAmount){
		this.logisticsAmount=logisticsAmount;
	}
	public float getLogisticsAmount(){
		return this.logisticsAmount;
	}
	public void setOriginalPayAmount(float originalPayAmount){
		this.originalPayAmount=originalPayAmount;
	}
	public float getOriginalPayAmount(){
		return this.originalPayAmount;
	}
	public void setMerchantAmount(float merchantAmount){
		this.merchantAmount=merchantAmount;
	}
	public float getMerchantAmount(){
		return this.merchantAmount;
	}
	public void setOrderStatus(int orderStatus){
		this.orderStatus=orderStatus;
	}
	public int getOrderStatus(){
		return this.orderStatus;
	}
	public void setUpdateTime(long updateTime){
		this.updateTime=updateTime;
	}
	public long getUpdateTime(){
		return this.updateTime;
	}
	public void setOrderIp(String orderIp){
		this.orderIp=orderIp;
	}
	public String getOrderIp(){
		return this.orderIp;
	}
	public void setPreCloseTime(long preCloseTime){
		this.preCloseTime=preCloseTime;
	}
	public long getPreCloseTime(){
		return this.preCloseTime;
	}
	public void setPaySuccessTime(long paySuccessTime){
		this.paySuccessTime=paySuccessTime;
	}
	public long getPaySuccessTime(){
		return this.paySuccessTime;
	}
	public void setDeliverTime(long deliverTime){
		this.deliverTime=deliverTime;
	}
	public long getDeliverTime(){
		return this.deliverTime;
	}
	public void setSuccessTime(long successTime){
		this.successTime=successTime;
	}
	public long getSuccessTime(){
		return this.successTime;
	}
	public void setSettleUp(int settleUp){
		this.settleUp=settleUp;
	}
	public int getSettleUp(){
		return this.settleUp;
	}
	public void setMerchantId(int merchantId){
		this.merchantId=merchantId;
	}
	public int getMerchantId(){
		return this.merchantId;
	}
	public void setMerchantName(String merchantName){
		this.merchantName=merchantName;
	}
	public String getMerchantName(){
		return this.merchantName;
	}
	
	public void setMerchantAccount(String merchantAccount) {
		this.merchantAccount = merchantAccount;
	}
	public String getMerchantAccount() {
		return merchantAccount;
	}
	public void setMerchantTel(String merchantTel){
		this.merchantTel=merchantTel;
	}
	public String getMerchantTel(){
		return this.merchantTel;
	}
	public void setMerchantOrderId(String merchantOrderId){
		this.merchantOrderId=merchantOrderId;
	}
	public String getMerchantOrderId(){
		return this.merchantOrderId;
	}
	public void setCanDeliver(int canDeliver){
		this.canDeliver=canDeliver;
	}
	public int getCanDeliver(){
		return this.canDeliver;
	}
	public void setCanSettleUp(int canSettleUp){
		this.canSettleUp=canSettleUp;
	}
	public int getCanSettleUp(){
		return this.canSettleUp;
	}
	public void setCanRefund(int canRefund){
		this.canRefund=canRefund;
	}
	public int getCanRefund(){
		return this.canRefund;
	}
	public void setMisc(String misc){
		this.misc=misc;
	}
	public String getMisc(){
		return this.misc;
	}
	public void setOrigin(String origin){
		this.origin=origin;
	}
	public String getOrigin(){
		return this.origin;
	}
	public void setRealPayMethod(String realPayMethod){
		this.realPayMethod=realPayMethod;
	}
	public String getRealPayMethod(){
		return this.realPayMethod;
	}
	public void setPayURL(String payURL){
		this.payURL=payURL;
	}
	public String getPayURL(){
		return this.payURL;
	}
	public void setWybOrderId(String wybOrderId){
		this.wybOrderId=wybOrderId;
	}
	public String getWybOrderId(){
		return this.wybOrderId;
	}
	public void setActivityId(int activityId){
		this.activityId=activityId;
	}
	public int getActivityId(){
		return this.activityId;
	}
	public void setActivityType(int activityType){
		this.activityType=activityType;
	}
	public int getActivityType(){
		return this.activityType;
	}
	public void setIsStoreReleased(int isStoreReleased){
		this.isStoreReleased=isStoreReleased;
	}
	public int getIsStoreReleased(){
		return this.isStoreReleased;
	}
	public void setPartner1OrderId(String partner1OrderId){
		this.partner1OrderId=partner1OrderId;
	}
	public String getPartner1OrderId(){
		return this.partner1OrderId;
	}
	public void setPartner2OrderId(String partner2OrderId){
		this.partner2OrderId=partner2OrderId;
	}
	public String getPartner2OrderId(){
		return this.partner2OrderId;
	}
	public void setRemark(String remark){
		this.remark=remark;
	}
	public String getRemark(){
		return this.remark;
	}
	public void setOrderDesc(String orderDesc){
		this.orderDesc=orderDesc;
	}
	public String getOrderDesc(){
		return this.orderDesc;
	}
	public void setBusinessExtend1(String businessExtend1){
		this.businessExtend1=businessExtend1;
	}
	public String getBusinessExtend1(){
		return this.businessExtend1;
	}
	public void setBusinessExtend2(String businessExtend2){
		this.businessExtend2=businessExtend2;
	}
	public String getBusinessExtend2(){
		return this.businessExtend2;
	}
	public void setTradeSuccessTime(long tradeSuccessTime){
		this.tradeSuccessTime=tradeSuccessTime;
	}
	public long getTradeSuccessTime(){
		return this.tradeSuccessTime;
	}
	public void setMerchantProtocol(String merchantProtocol){
		this.merchantProtocol=merchantProtocol;
	}
	public String getMerchantProtocol(){
		return this.merchantProtocol;
	}
	public void setDisplayStatus(int displayStatus){
		this.displayStatus=displayStatus;
	}
	public int getDisplayStatus(){
		return this.displayStatus;
	}
	/**
	 * Stores the caller's list reference, not a copy, so later changes the caller makes are
	 * visible through getOrderItemList. Null is stored and returned as is.
	 */
	public void setOrderItemList(List<NTFOrderItem> orderItemList){
		this.orderItemList=orderItemList;
	}
	public List<NTFOrderItem> getOrderItemList(){
		return this.orderItemList;
	}
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
    public String getPlatformId() {
        return platformId;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getSignature() {
        return signature;
    }
}
