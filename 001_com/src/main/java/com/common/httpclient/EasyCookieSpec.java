/*
 * Browser-compatible cookie spec whose validate method is empty, so every parsed cookie is kept
 * without origin checks.
 */
package com.common.httpclient;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

class EasyCookieSpec extends BrowserCompatSpec {
    final EasyCookieSpecFactory factory;
    EasyCookieSpec(EasyCookieSpecFactory factory) {
        super();
        this.factory = factory;
    }

    @Override
    public void validate(Cookie cookie, CookieOrigin origin) {
    }

}
