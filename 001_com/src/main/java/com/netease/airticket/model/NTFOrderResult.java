/*
 * Carries what an order placement returns: a gorderId, a total amount, and seat prices for adults,
 * children and infants. Each value is set and read unchanged, and nothing derives gorderAmount
 * from the three seat prices.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFOrderResult implements Serializable {
	
	private String gorderId;
	
	private float gorderAmount;
	/**
	 * The floats read 0 until set, so a missing price looks the same as a zero price.
	 */
	private float adultSeatPrice;
	private float childSeatPrice;
	private float infSeatPrice;
	
	public void setGorderId(String gorderId)
	{
		this.gorderId = gorderId;
	}
	
	public String getGorderId()
	{
		return gorderId;
	}
	
	public void setGorderAmount(float gorderAmount)
	{
		this.gorderAmount = gorderAmount;
	}
	
	public float getGorderAmount()
	{
		return gorderAmount;
	}
	
	public void setAdultSeatPrice(float adultSeatPrice)
	{
		this.adultSeatPrice = adultSeatPrice;
	}
	
	public float getAdultSeatPrice()
	{
		return adultSeatPrice;
	}
	
	public void setChildSeatPrice(float childSeatPrice)
	{
		this.childSeatPrice = childSeatPrice;
	}
	
	public float getChildSeatPrice()
	{
		return childSeatPrice;
	}

	public void setInfSeatPrice(float infSeatPrice) {
		this.infSeatPrice = infSeatPrice;
	}

	public float getInfSeatPrice() {
		return infSeatPrice;
	}

}
