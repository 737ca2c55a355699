/*
 * Stores a proxy host and an optional port. The string constructor leaves the port unset when the
 * text is empty or parsing throws, and getPort then reports 80.
 */
package com.common.httpclient;

import unnamed.CommonUtils;

public class ProxyAddress {
   private String host;
   private Integer port = null;

   public ProxyAddress() {
   }

   public ProxyAddress(String host, String port) {
      this.host = host;
      if (!CommonUtils.isEmpty(port)) {
         try {
            this.port = CommonUtils.parseInt(port);
         } catch (Exception e) {
         }
      }
   }

   public ProxyAddress(String host, int port) {
      this.host = host;
      this.port = port;
   }

   public String getHost() {
      return host;
   }

   public Integer getPort() {
      return port != null ? port : 80;
   }
}
