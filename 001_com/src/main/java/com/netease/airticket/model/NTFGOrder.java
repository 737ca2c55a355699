/*
 * Serializable bean for a goods-level order. It groups its per-ticket NTFOrder records in
 * orderList and carries order-wide amounts, times, status codes, payment, seller and delivery
 * details. Every field is read and written only through a plain getter and setter pair. No method
 * checks, converts or derives a value, so keeping fields such as the several amounts consistent is
 * up to the code that fills the object. Unset fields keep Java defaults: null for String and List,
 * 0 for the long times and int codes, and 0.0f for the float amounts.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品订单对象
* @ClassName: NTFGOrder 
 */
public class NTFGOrder implements Serializable {
	/**
	 * No serialVersionUID is declared, so serialization uses the value the JVM computes from the
	 * class structure. Adding, removing or retyping any field changes that value, and instances
	 * serialized with the older shape then fail to deserialize.
	 */
	private String id;
	private String buyAccountId;
	private String gorderIp;
	/**
	 * Times are raw long values whose unit and epoch are not fixed here. An explicit 0 reads the
	 * same as a never-set time.
	 */
	private long gorderTime;
	private long preCloseTime;
	/**
	 * The amounts and gfee are plain floats stored exactly as passed, with no rounding, sign check
	 * or relation kept between them. For example, setting gorderAmount to 100 and gsaveAmount to
	 * 20 leaves gpayAmount at whatever it already held, since nothing recomputes it.
	 */
	private float gorderAmount;
	private float originalGpayAmount;
	private float gpayAmount;
	private float totalLogisticsAmount;
	private float gsaveAmount;
	private float gfee;
	private String goodsName;
	/**
	 * Status and type codes are bare ints whose meanings are defined outside this class. 0 is also
	 * the value of a field that was never set.
	 */
	private int gorderStatus;
	private String realPayMethod;
	private String wybOrderId;
	private String payUrl;
	private long paySuccessTime;
	private String sellerNickName;
	private String invoice;
	private String shippingAddress;
	private String receiverEmail;
	private String receiverPhone;
	private int deliveryDateType;
	private long expectedShippingTime;
	private String outerOrigin;
	private String innerOrigin;
	private String keyWords;
	/**
	 * Refers to another order only by id string, so nothing ties it to an order that actually
	 * exists.
	 */
	private String parentGorderId;
	private String note;
	private long updateTime;
	private int appType;
	private long closeTime;
	private String gorderDesc;
	/**
	 * Kept separately from gorderStatus; setting either one leaves the other unchanged.
	 */
	private int displayStatus;
	/**
	 * Each child NTFOrder carries its own gorderId, and nothing here keeps those ids in step with
	 * this object's id.
	 */
	private List<NTFOrder> orderList;
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setBuyAccountId(String buyAccountId){
		this.buyAccountId=buyAccountId;
	}
	public String getBuyAccountId(){
		return this.buyAccountId;
	}
	public void setGorderIp(String gorderIp){
		this.gorderIp=gorderIp;
	}
	public String getGorderIp(){
		return this.gorderIp;
	}
	public void setGorderTime(long gorderTime){
		this.gorderTime=gorderTime;
	}
	public long getGorderTime(){
		return this.gorderTime;
	}
	public void setPreCloseTime(long preCloseTime){
		this.preCloseTime=preCloseTime;
	}
	public long getPreCloseTime(){
		return this.preCloseTime;
	}
	public void setGorderAmount(float gorderAmount){
		this.gorderAmount=gorderAmount;
	}
	public float getGorderAmount(){
		return this.gorderAmount;
	}
	public void setOriginalGpayAmount(float originalGpayAmount){
		this.originalGpayAmount=originalGpayAmount;
	}
	public float getOriginalGpayAmount(){
		return this.originalGpayAmount;
	}
	public void setGpayAmount(float gpayAmount){
		this.gpayAmount=gpayAmount;
	}
	public float getGpayAmount(){
		return this.gpayAmount;
	}
	public void setTotalLogisticsAmount(float totalLogisticsAmount){
		this.totalLogisticsAmount=totalLogisticsAmount;
	}
	public float getTotalLogisticsAmount(){
		return this.totalLogisticsAmount;
	}
	public void setGsaveAmount(float gsaveAmount){
		this.gsaveAmount=gsaveAmount;
	}
	public float getGsaveAmount(){
		return this.gsaveAmount;
	}
	public void setGfee(float gfee){
		this.gfee=gfee;
	}
	public float getGfee(){
		return this.gfee;
	}
	public void setGoodsName(String goodsName){
		this.goodsName=goodsName;
	}
	public String getGoodsName(){
		return this.goodsName;
	}
	public void setGorderStatus(int gorderStatus){
		this.gorderStatus=gorderStatus;
	}
	public int getGorderStatus(){
		return this.gorderStatus;
	}
	public void setRealPayMethod(String realPayMethod){
		this.realPayMethod=realPayMethod;
	}
	public String getRealPayMethod(){
		return this.realPayMethod;
	}
	public void setWybOrderId(String wybOrderId){
		this.wybOrderId=wybOrderId;
	}
	public String getWybOrderId(){
		return this.wybOrderId;
	}
	public void setPayUrl(String payUrl){
		this.payUrl=payUrl;
	}
	public String getPayUrl(){
		return this.payUrl;
	}
	public void setPaySuccessTime(long paySuccessTime){
		this.paySuccessTime=paySuccessTime;
	}
	public long getPaySuccessTime(){
		return this.paySuccessTime;
	}
	public void setSellerNickName(String sellerNickName){
		this.sellerNickName=sellerNickName;
	}
	public String getSellerNickName(){
		return this.sellerNickName;
	}
	public void setInvoice(String invoice){
		this.invoice=invoice;
	}
	public String getInvoice(){
		return this.invoice;
	}
	public void setShippingAddress(String shippingAddress){
		this.shippingAddress=shippingAddress;
	}
	public String getShippingAddress(){
		return this.shippingAddress;
	}
	public void setReceiverEmail(String receiverEmail){
		this.receiverEmail=receiverEmail;
	}
	public String getReceiverEmail(){
		return this.receiverEmail;
	}
	public void setReceiverPhone(String receiverPhone){
		this.receiverPhone=receiverPhone;
	}
	public String getReceiverPhone(){
		return this.receiverPhone;
	}
	public void setDeliveryDateType(int deliveryDateType){
		this.deliveryDateType=deliveryDateType;
	}
	public int getDeliveryDateType(){
		return this.deliveryDateType;
	}
	public void setExpectedShippingTime(long expectedShippingTime){
		this.expectedShippingTime=expectedShippingTime;
	}
	public long getExpectedShippingTime(){
		return this.expectedShippingTime;
	}
	public void setOuterOrigin(String outerOrigin){
		this.outerOrigin=outerOrigin;
	}
	public String getOuterOrigin(){
		return this.outerOrigin;
	}
	public void setInnerOrigin(String innerOrigin){
		this.innerOrigin=innerOrigin;
	}
	public String getInnerOrigin(){
		return this.innerOrigin;
	}
	public void setKeyWords(String keyWords){
		this.keyWords=keyWords;
	}
	public String getKeyWords(){
		return this.keyWords;
	}
	public void setParentGorderId(String parentGorderId){
		this.parentGorderId=parentGorderId;
	}
	public String getParentGorderId(){
		return this.parentGorderId;
	}
	public void setNote(String note){
		this.note=note;
	}
	public String getNote(){
		return this.note;
	}
	public void setUpdateTime(long updateTime){
		this.updateTime=updateTime;
	}
	public long getUpdateTime(){
		return this.updateTime;
	}
	public void setAppType(int appType){
		this.appType=appType;
	}
	public int getAppType(){
		return this.appType;
	}
	public void setCloseTime(long closeTime){
		this.closeTime=closeTime;
	}
	public long getCloseTime(){
		return this.closeTime;
	}
	public void setGorderDesc(String gorderDesc){
		this.gorderDesc=gorderDesc;
	}
	public String getGorderDesc(){
		return this.gorderDesc;
	}
	public void setDisplayStatus(int displayStatus){
		this.displayStatus=displayStatus;
	}
	public int getDisplayStatus(){
		return this.displayStatus;
	}
	/**
	 * Stores the caller's list reference itself, not a copy, so later changes the caller makes to
	 * the list show up through getOrderList, and the other way round. Null is accepted and
	 * returned as is. For this object to serialize, the List implementation passed in must be
	 * serializable; NTFOrder itself implements Serializable.
	 */
	public void setOrderList(List<NTFOrder> orderList){
		this.orderList=orderList;
	}
	public List<NTFOrder> getOrderList(){
		return this.orderList;
	}
}
