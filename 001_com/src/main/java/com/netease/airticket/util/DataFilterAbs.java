/*
 * Holds the departure-time and has-tickets choices that list filters share. Any number of the four
 * period flags may be true together; each lets through tickets in its own period. All four are
 * ignored while startTimeNoLimit is true. Subclasses read these flags only through the public
 * getters, because the fields are private.
 */
package com.netease.airticket.util;

import java.io.Serializable;

/**
 * Base for list filters. It holds departure-time periods and the has-tickets option. The defaults
 * accept every time and keep only flights with tickets left. Changing the fields changes the serialized form,
 * while serialVersionUID stays 1.
 */
public abstract class DataFilterAbs implements Serializable {

    private static final long serialVersionUID = 1L;

    // 起飞时间筛选
    private boolean startTimeNoLimit = true;
    /**
     * All four false with the limit switched on rejects every ticket whose period is 1 to 4.
     */
    private boolean startTimeSixToTwelve = false;
    private boolean startTimeTwelveToFourteen = false;
    private boolean startTimeFourteenToEighteen = false;
    private boolean startTimeEighteenToSix = false;

    // 有票筛选
    private boolean existTicket = true;

    /**
     * Sets the same values as the field initializers. Deserializing a Serializable subclass does
     * not run this constructor, so restored objects take these values from the stream.
     */
    public DataFilterAbs() {
        startTimeNoLimit = true;
        startTimeSixToTwelve = false;
        startTimeTwelveToFourteen = false;
        startTimeFourteenToEighteen = false;
        startTimeEighteenToSix = false;
        existTicket = true;
    }

    /**
     * 时间段
     */
    public boolean isStartTimeNoLimit() {
        return startTimeNoLimit;
    }

    /**
     * 时间段
     */
    public void setStartTimeNoLimit(boolean startTimeNoLimit) {
        // Does not clear the period flags, so switching the limit back off brings back the earlier
        // period selection.
        this.startTimeNoLimit = startTimeNoLimit;
    }

    /**
     * 时间段
     */
    public boolean isStartTimeSixToTwelve() {
        return startTimeSixToTwelve;
    }

    /**
     * 时间段
     */
    public void setStartTimeSixToTwelve(boolean startTimeSixToTwelve) {
        this.startTimeSixToTwelve = startTimeSixToTwelve;
    }

    /**
     * 时间段
     */
    public boolean isStartTimeTwelveToFourteen() {
        return startTimeTwelveToFourteen;
    }

    /**
     * 时间段
     */
    public void setStartTimeTwelveToFourteen(boolean startTimeTwelveToFourteen) {
        this.startTimeTwelveToFourteen = startTimeTwelveToFourteen;
    }

    /**
     * 时间段
     */
    public boolean isStartTimeFourteenToEighteen() {
        return startTimeFourteenToEighteen;
    }

    /**
     * 时间段
     */
    public void setStartTimeFourteenToEighteen(boolean startTimeFourteenToEighteen) {
        this.startTimeFourteenToEighteen = startTimeFourteenToEighteen;
    }

    /**
     * 时间段
     */
    public boolean isStartTimeEighteenToSix() {
        return startTimeEighteenToSix;
    }

    /**
     * 时间段
     */
    public void setStartTimeEighteenToSix(boolean startTimeEighteenToSix) {
        this.startTimeEighteenToSix = startTimeEighteenToSix;
    }

    /**
     * 只看有票
     */
    public boolean isExistTicket() {
        return existTicket;
    }

    /**
     * 只看有票
     */
    public void setExistTicket(boolean existTicket) {
        this.existTicket = existTicket;
    }

}
