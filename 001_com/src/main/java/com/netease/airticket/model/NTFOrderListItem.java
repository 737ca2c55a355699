/*
 * Pairs one NTFGOrder with the order-and-flight rows under it, for a list view. Both fields are
 * plain references, and the list is held as passed and is null until set.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFOrderListItem implements Serializable {

	private NTFGOrder gorder;
	private List<NTFOrderFlightListItem> orderFlightList;
	
	public void setGorder(NTFGOrder gorder)
	{
		this.gorder = gorder;
	}
	
	public NTFGOrder getGorder()
	{
		return gorder;
	}
	
	public void setOrderFlightList(List<NTFOrderFlightListItem> orderFlightList)
	{
		this.orderFlightList = orderFlightList;
	}
	
	public List<NTFOrderFlightListItem> getOrderFlightList()
	{
		return orderFlightList;
	}
}
