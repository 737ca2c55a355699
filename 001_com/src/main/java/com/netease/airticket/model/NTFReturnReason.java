/*
 * Holds one reason choice as three strings: an id, a display text and a value. Each is set and
 * read unchanged, and all start null since only the default constructor exists.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFReturnReason implements Serializable {

	private String whyId;
	
	private String whyText;
	
	private String whyValue;
	
	public void setWhyId(String whyId)
	{
		this.whyId = whyId;
	}
	
	public String getWhyId()
	{
		return whyId;
	}
	
	public void setWhyText(String whyText) 
	{
		this.whyText = whyText;
	}
	
	public String getWhyText() 
	{
		return whyText;
	}
	
	public void setWhyValue(String whyValue)
	{
		this.whyValue = whyValue;
	}
	
	public String getWhyValue()
	{
		return whyValue;
	}
}
