package com.common.util;

import android.util.Base64;

/**
 * Encodes the bytes of an order's passenger and address JSON for the order request: Base64 on one
 * line, so the text travels as a form value unchanged.
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
