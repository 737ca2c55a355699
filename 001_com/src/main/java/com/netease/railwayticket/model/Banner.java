/*
 * Plain data holder for one home-page banner, with a getter and setter per field and no checks.
 * HomeBannerResponse holds an array of these as its object field.
 */
package com.netease.railwayticket.model;

/**
 * 首页横幅：图片、链接，活动类横幅带类型与活动 id
 */
public class Banner {

    private String imgUrl;

    private String linkUrl;

    /**
     * Kept as a raw string; nothing here checks its value.
     */
    private String type;

    private String activityId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
