/*
 * Holds one request's URL, method flag, body bytes, headers and a few option flags, with defaults
 * of GET, utf-8, gzip on and app URL on. Headers are kept as a list of one-entry maps. addHeader
 * overwrites the value when a map already holds that key and otherwise appends, so each name keeps
 * one value in first-insertion order. HttpClientWrapper.execute reads only the URL, method, data
 * and headers.
 */
package com.common.httpclient;

import com.netease.railwayticket.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
   /**
    * Read once from AppConfig when the class is loaded, and shared by every request.
    */
   public static String userAgent = AppConfig.getUserAgent();
   protected String url;
   protected String urlShort;
   protected String encode = "utf-8";
   protected boolean get = true;
   protected boolean gzip = true; // 是否使用gzip压缩
   private boolean isImageRequest = false;// 是否为图片请求
   ArrayList<HashMap<String, String>> headers = new ArrayList<HashMap<String, String>>();
   protected boolean appUrl = true; // 是否使用APP接口
   protected byte[] data;
   
   private boolean isKeep = false;
   
   public HttpRequest(String url) {
      this.url = url;
   }
   
   /**
    * Returns the live list, so changes made by the caller alter this request's headers.
    */
   public ArrayList<HashMap<String, String>> getHeaders() {
      return headers;
   }
   
   /**
    * Names are matched with HashMap.containsKey, so the match is case-sensitive: "Content-Type"
    * and "content-type" become two separate headers.
    */
   public void addHeader(String key, String value) {
      for (HashMap<String, String> h : headers) {
         if (h.containsKey(key)) {
            h.put(key, value);
            return;
         }
      }
      HashMap<String, String> h = new HashMap<String, String>();
      h.put(key, value);
      headers.add(h);
   }
   
   /**
    * Merges each entry through the single-header method, so when a name repeats, the last value
    * wins.
    */
   public void addHeader(ArrayList<HashMap<String, String>> h) {
      for (HashMap<String, String> hh : h) {
         for (Map.Entry<String, String> e : hh.entrySet()) {
            addHeader(e.getKey(), e.getValue());
         }
      }
   }
   
   public String getUrl() {
      return url;
   }
   
   public String getShortUrl() {
      return urlShort;
   }
   
   public boolean isImageRequest() {
      return isImageRequest;
   }

   public void setImageRequest(boolean isImageRequest) {
      this.isImageRequest = isImageRequest;
   }
   
   public boolean isGzip() {
      return gzip;
   }

   public void setGzip(boolean gzip) {
      this.gzip = gzip;
   }

   public boolean isAppUrl() {
      return appUrl;
   }

   public void setAppUrl(boolean appUrl) {
      this.appUrl = appUrl;
   }
   
   public void setKeepLive(boolean isKeep) {
      this.isKeep = isKeep;
   }
   
   public boolean getKeepLive() {
      return this.isKeep;
   }

   public String getEncode() {
      return encode;
   }

   public void setEncode(String encode) {
      this.encode = encode;
   }
   
   public byte[] getData() {
      return data;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public boolean isGet() {
      return get;
   }

   public void setGet(boolean get) {
      this.get = get;
   }
   
   
}
