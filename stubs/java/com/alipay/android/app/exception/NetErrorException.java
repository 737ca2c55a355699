// Stand-in for the Alipay SDK's NetErrorException: a failed network request, with its kind set by
// a(int).
package com.alipay.android.app.exception;

public class NetErrorException extends Exception {
    private int type;

    public NetErrorException(String message) {
        super(message);
    }

    public NetErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Sets the kind of failure. */
    public void a(int type) {
        this.type = type;
    }
}
