package com.netease.airticket.util;

import java.io.Serializable;

/**
 * Base for list filters. It holds departure-time periods and the sold-out option. The defaults
 * accept every time and show sold-out items. Changing the fields changes the serialized form,
 * while serialVersionUID stays 1.
 */
public abstract class DataFilterAbs implements Serializable {

    private static final long serialVersionUID = 1L;

    // 起飞时间筛选
    private boolean allDepartTimes = true;
    private boolean morning = false;
    private boolean afternoon = false;
    private boolean evening = false;
    private boolean night = false;

    // 售罄筛选
    private boolean showSoldOut = true;

    /**
     * Sets the same defaults as the field initializers, so a new filter accepts everything.
     */
    public DataFilterAbs() {
        allDepartTimes = true;
        morning = false;
        afternoon = false;
        evening = false;
        night = false;
        showSoldOut = true;
    }

    /**
     * 时间段
     */
    public boolean isAllDepartTimes() {
        return allDepartTimes;
    }

    /**
     * 时间段
     */
    public void setAllDepartTimes(boolean allDepartTimes) {
        this.allDepartTimes = allDepartTimes;
    }

    /**
     * 时间段
     */
    public boolean isMorning() {
        return morning;
    }

    /**
     * 时间段
     */
    public void setMorning(boolean morning) {
        this.morning = morning;
    }

    /**
     * 时间段
     */
    public boolean isAfternoon() {
        return afternoon;
    }

    /**
     * 时间段
     */
    public void setAfternoon(boolean afternoon) {
        this.afternoon = afternoon;
    }

    /**
     * 时间段
     */
    public boolean isEvening() {
        return evening;
    }

    /**
     * 时间段
     */
    public void setEvening(boolean evening) {
        this.evening = evening;
    }

    /**
     * 时间段
     */
    public boolean isNight() {
        return night;
    }

    /**
     * 时间段
     */
    public void setNight(boolean night) {
        this.night = night;
    }

    /**
     * 显示售罄
     */
    public boolean isShowSoldOut() {
        return showSoldOut;
    }

    /**
     * 显示售罄
     */
    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

}
