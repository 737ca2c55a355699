/*
 * Returns a new EasyCookieSpec on each call and ignores the params; createClient registers this
 * factory as the session cookie policy.
 */
package com.common.httpclient;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

final class EasyCookieSpecFactory implements CookieSpecFactory {
    @Override
    public CookieSpec newInstance(HttpParams params) {
        return new EasyCookieSpec(this);
    }
}
