/*
 * Serializable pair of a date string and the lowest price for that date, with plain accessors.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 某天的最低价（date 为 yyyy-MM-dd）
 */
public class NTFLowPriceDate implements Serializable {

    private String date;

    /**
     * A float, so an unset price reads 0.0.
     */
    private float price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
