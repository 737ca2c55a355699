/*
 * A checked exception holding only a message, so callers must catch or declare it.
 */
package com.common.httpclient;

public class NetworkTimeoutException extends Exception {

    public NetworkTimeoutException(String detailMessage) {
        super(detailMessage);
    }
}
