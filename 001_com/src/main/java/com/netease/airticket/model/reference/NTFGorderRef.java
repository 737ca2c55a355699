/*
 * Wraps an NTFGOrder with its payment timing. The minutes from order time to pre-close time are
 * fixed at construction. The seconds left to pay are recomputed against a given clock or the
 * device clock and cached in Timeleft.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFGOrder;

import java.io.Serializable;

public class NTFGorderRef implements Serializable {
    private NTFGOrder gorder = null;
    /**
     * 剩余支付时间 单位为秒
     */
    private int Timeleft = 0;

    /**
     * 预关闭时间与下单时间差 单位为分钟
     */
    private int preCloseMinute;

    public NTFGorderRef(NTFGOrder gorder) {
        this.gorder = gorder;
        // Both times are in milliseconds, so a pre-close 30 minutes after the order gives
        // 1,800,000 / 1000 / 60 = 30, and any partial minute is truncated. The order must not be
        // null here.
        preCloseMinute = (int) ((gorder.getPreCloseTime() - gorder
                .getGorderTime()) / 1000 / 60);
    }

    public NTFGOrder getGorder() {
        return gorder;
    }

    public void setGorder(NTFGOrder gorder) {
        this.gorder = gorder;
    }

    /**
     * 计算剩余支付时间
     */
    public int getLeftPayTimeInSecond(long sysTime) {
        // A sysTime of zero or less falls back to System.currentTimeMillis; any other value is
        // used as the current time.
        long sysNow = sysTime <= 0 ? System.currentTimeMillis() : sysTime;
        // Integer division truncates, so 95,500 ms left gives 95 seconds, and a pre-close time
        // already passed is clamped to 0.
        long timeLeft = (gorder.getPreCloseTime() - sysNow) / 1000;

        if (timeLeft < 0) {
            timeLeft = 0;
        }
        // The result is cached, so getTimeleft returns the value from the latest call to this
        // method or to setTimePayLeft.
        Timeleft = (int) timeLeft;

        return (int) timeLeft;
    }

    /**
     * 设置剩余支付时间
     */
    public void setTimePayLeft(long sysTime) {
        // Runs the same computation as getLeftPayTimeInSecond but does not return the value.
        long sysNow = sysTime <= 0 ? System.currentTimeMillis() : sysTime;
        long timeLeft = (gorder.getPreCloseTime() - sysNow) / 1000;

        if (timeLeft < 0) {
            timeLeft = 0;
        }
        Timeleft = (int) timeLeft;
    }

    public int getTimeleft() {
        return Timeleft;
    }

    public void setTimeleft(int timeleft) {
        Timeleft = timeleft;
    }

    public int getPreCloseMinute() {
        return preCloseMinute;
    }

    public void setPreCloseMinute(int preCloseMinute) {
        this.preCloseMinute = preCloseMinute;
    }

}
