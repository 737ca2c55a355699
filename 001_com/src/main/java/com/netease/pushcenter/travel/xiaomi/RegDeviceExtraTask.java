/*
 * Sends one registration record to the push service. setRegInfo stores the token id, registration
 * id and product, and must be called before the task starts, because createRequest reads those
 * fields when it builds the request. The request is a SignedRequest with no stamp and no
 * encryption that carries the three values plus a fixed pushType. createParser supplies
 * RegDeviceExtraHandler, whose result does not depend on the response text.
 */
package com.netease.pushcenter.travel.xiaomi;

import com.common.push.async_http.HttpResponse2;
import com.common.push.async_http.NetworkTask;
import com.common.push.async_http.ResponseParser;
import com.common.push.async_http.TextResponseParser;
import com.common.push.net.NetRequest;

import unnamed.SignedRequest;

public class RegDeviceExtraTask extends NetworkTask {
    String tokenId;
    String regId;
    String product;
    int attempts;

    @Override
    protected NetRequest createRequest() {
        SignedRequest req = new SignedRequest(
                                    "http://push.example/service/regDeviceExtra.do");
        req.setNeedStamp(false);
        req.setEncrypted(false);        
        req.addParam("product", product);
        req.addParam("tokenId", tokenId);
        req.addParam("regId", regId);
        req.addParam("pushType", "4");        
        return req;
    }

    public void setRegInfo(String tokenId, 
            String regId, String product) {
        this.tokenId = tokenId;
        this.regId = regId;
        this.product = product;
        attempts = 0;
    }

    @Override
    protected ResponseParser createParser() {
        return new RegDeviceExtraHandler();
    }

    public static class RegDeviceExtraHandler extends TextResponseParser {

        @Override
        protected HttpResponse2 parseString(String t) {
            HttpResponse2 rst = new HttpResponse2();
            return rst;
        }

    }

}
