/*
 * Serializable pair of an account id and a cookie string, stored and returned unchanged by plain
 * accessors.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFLogin implements Serializable{
	private String accountId;
	private String cookie;
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getCookie() {
		return cookie;
	}
	
}
