package com.common.httpclient;

/**
 * Checked exception with a message, thrown by HttpClientWrapper.execute for final non-200 statuses
 * through sneakyThrow.
 */
public class ServerErrorException extends Exception {
   private static final long serialVersionUID = 8711402982998337035L;
   
   private String detail;

   public ServerErrorException() {
      super("");
   }

   public ServerErrorException(String detailMessage) {
      super(detailMessage);
   }
   
   public String getDetail() {
      return detail;
   }
}
