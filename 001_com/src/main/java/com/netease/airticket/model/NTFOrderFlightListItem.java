/*
 * Groups one order with its flight segment, its item lines and its add-on products, so a list row
 * can carry them together. The four fields are independent references set through plain setters;
 * nothing checks that the segment and the items belong to the same order.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFOrderFlightListItem implements Serializable {

	private NTFOrder order;
	private NTFOrderFlightInfo orderFlightInfo;
	
	/**
	 * The list setters keep the caller's list reference rather than a copy, so later changes to
	 * that list show through here; each list is null until set.
	 */
	private List<NTFOrderItem> orderItemList;
	
	//机票附加产品列表
	private List<NTFShopItemExtra> shopItemExtraList;
	
	public void setOrder(NTFOrder order)
	{
		this.order = order;
	}
	
	public NTFOrder getOrder()
	{
		return order;
	}
	
	public void setOrderFlightInfo(NTFOrderFlightInfo orderFlightInfo)
	{
		this.orderFlightInfo = orderFlightInfo;
	}
	
	public NTFOrderFlightInfo getOrderFlightInfo()
	{
		return orderFlightInfo;
	}
	
	public void setOrderItemList(List<NTFOrderItem> orderItemList)
	{
		this.orderItemList = orderItemList;
	}
	
	public List<NTFOrderItem> getOrderItemList()
	{
		return orderItemList;
	}

	public void setShopItemExtraList(List<NTFShopItemExtra> shopItemExtraList) {
		this.shopItemExtraList = shopItemExtraList;
	}

	public List<NTFShopItemExtra> getShopItemExtraList() {
		return shopItemExtraList;
	}
}
