package com.common.httpclient;

/**
 * Bundles a ProxyAddress with key and value strings through plain setters; the key can be set but
 * has no getter.
 */
public class ProxyConfig { 
   private String key;
   private ProxyAddress proxy;
   private String value;
   
   public void setKey(String key) {
      this.key = key;
   }
   public ProxyAddress getProxy() {
      return proxy;
   }
   public void setProxy(ProxyAddress proxy) {
      this.proxy = proxy;
   }
   public String getValue() {
      return value;
   }
   public void setValue(String value) {
      this.value = value;
   }
}
