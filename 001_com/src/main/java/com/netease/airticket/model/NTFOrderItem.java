/*
 * Holds one line of an order as a serializable bean: the product bought, how many and at what
 * price, the amounts ordered, paid, saved and confirmed, and the line's refund, exchange and
 * comment state. Each private field has a getter and setter that pass the value through unchanged.
 * The bean therefore enforces no relation between fields, for example between buyCount, unitPrice
 * and itemOrderAmount. Primitive fields read 0 until set and object fields read null. No
 * serialVersionUID is declared, so changing the field list alters the serialized form.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFOrderItem implements Serializable {

	private String id;
	
	private String orderId;
	
	/**
	 * A long that reads 0 until set; nothing here converts it, so its unit is whatever the
	 * producer uses.
	 */
	private long createTime;
	
	private String productName;
	
	/**
	 * Plain int; no set of allowed values is enforced here.
	 */
	private int productType;
	
	/**
	 * prctId and subPrctId are longs, while merchantPrctId and subMerchantPrctId are strings, so
	 * the two id pairs cannot be compared without conversion.
	 */
	private long prctId;
	
	private long subPrctId;
	
	private String skuId;
	
	private String merchantPrctId;
	
	private String subMerchantPrctId;
	
	/**
	 * An int count that reads 0 until set; no lower bound is checked, so a negative count is
	 * stored as given.
	 */
	private int buyCount;
	
	/**
	 * All amounts are float, which keeps about seven significant digits: 1234.56 is held only
	 * approximately. Sums built from several of these fields should be rounded before they are
	 * shown or compared.
	 */
	private float unitPrice;
	
	private float itemOrderAmount;
	
	private float originalItemPayAmount;
	
	private float itemPayAmount;
	
	private float itemCostAmount;
	
	private float itemFee;
	
	private float itemSaveAmount;
	
	/**
	 * An int flag rather than a boolean, so the setter takes any int; which value means what is
	 * left to the code that sets it.
	 */
	private int isItemStoreReleased;
	
	/**
	 * okCount and okAmount are kept apart from buyCount and itemPayAmount, and nothing recomputes
	 * one from the other.
	 */
	private int okCount;
	
	private float okAmount;
	
	/**
	 * canRefund, refundStatus, canExchange and exchangeStatus are ints with no range check.
	 */
	private int canRefund;
	
	/**
	 * refundDeadline and exchangeDeadline read 0 until set, so an unset deadline cannot be told
	 * from a zero one.
	 */
	private long refundDeadline;
	
	private float refundAmount;
	
	private int refundStatus;
	
	private int canExchange;
	
	private long exchangeDeadline;
	
	private int exchangeStatus;
	
	/**
	 * An int here, while the other ids in this class are long or String.
	 */
	private int merchantId;
	
	private String buyAccountId;

	private long updateTime;
	
	private String itemInnerOrigin;
	
	//合单id
	private String gorderId;
	
	//活动标签名称
	private String activityLabel;
	
	//积分
	private int itemPoint;
	
	//商品图片url
	private String goodsImageUrl;
	//商品属性
	private String goodsAttribute;
	
	//商品评论状态
	private int commentStatus;
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	public String getOrderId()
	{
		return orderId;
	}
	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}
	public long getCreateTime()
	{
		return createTime;
	}
	
	public void setProductName(String productName) 
	{
		this.productName = productName;
	}
	public String getProductName() 
	{
		return productName;
	}
	public void setProductType(int productType) 
	{
		this.productType = productType;
	}
	public int getProductType() 
	{
		return productType;
	}
	public void setPrctId(long prctId)
	{
		this.prctId = prctId;
	}
	public long getPrctId()
	{
		return prctId;
	}
	
	public void setSubPrctId(long subPrctId) {
		this.subPrctId = subPrctId;
	}
	public long getSubPrctId() {
		return subPrctId;
	}
	public void setSkuId(String skuId)
	{
		this.skuId = skuId;
	}
	public String getSkuId()
	{
		return skuId;
	}
	public void setMerchantPrctId(String merchantPrctId) 
	{
		this.merchantPrctId = merchantPrctId;
	}
	public String getMerchantPrctId() 
	{
		return merchantPrctId;
	}
	public void setSubMerchantPrctId(String subMerchantPrctId) 
	{
		this.subMerchantPrctId = subMerchantPrctId;
	}
	public String getSubMerchantPrctId() 
	{
		return subMerchantPrctId;
	}
	public void setBuyCount(int buyCount) 
	{
		this.buyCount = buyCount;
	}
	public int getBuyCount() 
	{
		return buyCount;
	}
	public void setUnitPrice(float unitPrice) 
	{
		this.unitPrice = unitPrice;
	}
	public float getUnitPrice() 
	{
		return unitPrice;
	}
	public void setItemOrderAmount(float itemOrderAmount) 
	{
		this.itemOrderAmount = itemOrderAmount;
	}
	public float getItemOrderAmount() 
	{
		return itemOrderAmount;
	}
	public void setOriginalItemPayAmount(float originalItemPayAmount) 
	{
		this.originalItemPayAmount = originalItemPayAmount;
	}
	public float getOriginalItemPayAmount() 
	{
		return originalItemPayAmount;
	}
	public void setItemPayAmount(float itemPayAmount) 
	{
		this.itemPayAmount = itemPayAmount;
	}
	public float getItemPayAmount() 
	{
		return itemPayAmount;
	}
	public void setItemCostAmount(float itemCostAmount) 
	{
		this.itemCostAmount = itemCostAmount;
	}
	public float getItemCostAmount() 
	{
		return itemCostAmount;
	}
	public void setItemFee(float itemFee) 
	{
		this.itemFee = itemFee;
	}
	public float getItemFee() 
	{
		return itemFee;
	}
	public void setItemSaveAmount(float itemSaveAmount)
	{
		this.itemSaveAmount = itemSaveAmount;
	}
	public float getItemSaveAmount()
	{
		return itemSaveAmount;
	}
	public void setIsItemStoreReleased(int isItemStoreReleased) 
	{
		this.isItemStoreReleased = isItemStoreReleased;
	}
	public int getIsItemStoreReleased()
	{
		return isItemStoreReleased;
	}
	public void setOkCount(int okCount) 
	{
		this.okCount = okCount;
	}
	public int getOkCount() 
	{
		return okCount;
	}
	public void setOkAmount(float okAmount) 
	{
		this.okAmount = okAmount;
	}
	public float getOkAmount() 
	{
		return okAmount;
	}
	public void setCanRefund(int canRefund)
	{
		this.canRefund = canRefund;
	}
	public int getCanRefund()
	{
		return canRefund;
	}
	public void setRefundDeadline(long refundDeadline)
	{
		this.refundDeadline = refundDeadline;
	}
	public long getRefundDeadline()
	{
		return refundDeadline;
	}
	public void setRefundAmount(float refundAmount)
	{
		this.refundAmount = refundAmount;
	}
	public float getRefundAmount()
	{
		return refundAmount;
	}
	public void setRefundStatus(int refundStatus)
	{
		this.refundStatus = refundStatus;
	}
	
	public int getRefundStatus()
	{
		return refundStatus;
	}
	
	public void setCanExchange(int canExchange)
	{
		this.canExchange = canExchange;
	}
	public int getCanExchange()
	{
		return canExchange;
	}
	public void setExchangeDeadline(long exchangeDeadline)
	{
		this.exchangeDeadline = exchangeDeadline;
	}
	public long getExchangeDeadline()
	{
		return exchangeDeadline;
	}
	public void setExchangeStatus(int exchangeStatus)
	{
		this.exchangeStatus = exchangeStatus;
	}
	public int getExchangeStatus()
	{
		return exchangeStatus;
	}
	public void setMerchantId(int merchantId)
	{
		this.merchantId = merchantId;
	}
	public int getMerchantId()
	{
		return merchantId;
	}
	public void setBuyAccountId(String buyAccountId)
	{
		this.buyAccountId = buyAccountId;
	}
	public String getBuyAccountId()
	{
		return buyAccountId;
	}
	
	public void setUpdateTime(long updateTime) 
	{
		this.updateTime = updateTime;
	}
	public long getUpdateTime() 
	{
		return updateTime;
	}
	public void setItemInnerOrigin(String itemInnerOrigin) 
	{
		this.itemInnerOrigin = itemInnerOrigin;
	}
	public String getItemInnerOrigin() 
	{
		return itemInnerOrigin;
	}
	public void setGorderId(String gorderId)
	{
		this.gorderId = gorderId;
	}
	
	public String getGorderId()
	{
		return gorderId;
	}

	public void setActivityLabel(String activityLabel) {
		this.activityLabel = activityLabel;
	}

	public String getActivityLabel() {
		return activityLabel;
	}

	/**
	 * itemPoint accepts any int, including negatives, and the setter overwrites the previous value
	 * outright.
	 */
	public void setItemPoint(int itemPoint) {
		this.itemPoint = itemPoint;
	}

	public int getItemPoint() {
		return itemPoint;
	}

	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}

	public String getGoodsImageUrl() {
		return goodsImageUrl;
	}

	public void setGoodsAttribute(String goodsAttribute) {
		this.goodsAttribute = goodsAttribute;
	}

	public String getGoodsAttribute() {
		return goodsAttribute;
	}

	/**
	 * Items never given a status keep commentStatus at 0.
	 */
	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}

	public int getCommentStatus() {
		return commentStatus;
	}

}
