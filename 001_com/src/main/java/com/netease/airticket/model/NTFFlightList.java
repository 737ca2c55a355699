/*
 * Serializable value object for one low-fare flight entry: departure and arrival city names, a
 * price and a departure date, all held as strings with plain getters and setters.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 首页推荐的低价航班
 */
public class NTFFlightList implements Serializable {

    private String departureCityName;

    private String arriveCityName;

    /**
     * The price is text, so sorting or summing needs a parse first; this class does no formatting.
     */
    private String price;

    private String departureDate;

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }
}
