/*
 * Mutable holder for request settings: proxy address, APN, token and name. Fields start null and
 * change only through the setters, which do no validation.
 */
package com.common.httpclient;

public class RequestConfig {
	private ProxyAddress proxy;
	private String name;
	private String token;
	private String apn;

	public void setName(String no){
		this.name = no;
	}
 
	public ProxyAddress getProxy() {
		return proxy;
	}

	public void setProxy(ProxyAddress proxy) {
		this.proxy = proxy;
	}
	
	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
