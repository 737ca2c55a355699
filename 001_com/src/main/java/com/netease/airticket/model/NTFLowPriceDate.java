package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 某一天的最低价：date 为 yyyy-MM-dd，price 为当天最低票价
 */
public class NTFLowPriceDate implements Serializable {

    private String date;

    private float price;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }
}
