// Stand-in for the sign-in SDK's WebTicket: a link that signs the web view in and then opens the
// page asked for.
package com.netease.loginapi.expose.vo;

public class WebTicket {
    private final String recommendUrl;

    public WebTicket(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
