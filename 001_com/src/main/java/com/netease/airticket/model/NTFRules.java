/*
 * Holds per-query settings that a caller fills in through setters and reads back: freight, the
 * accident-insurance price and its discount, a per-passenger insurance cap, the query-date window
 * and an optional warning with a jump target. No method checks or links one field to another, so
 * each value stays at its Java default (0 or null) until its setter runs. The class implements
 * Serializable, and since no field is transient, all of them travel with a serialized instance.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 *
 * 意外险及查询规则信息
 *
 */
public class NTFRules implements Serializable {
	private float freight; //运费
	private float insurancePrice; //意外险价格
	/**
	 * Stored as an int, not a boolean; the class gives no meaning to any value, and an unset flag
	 * reads as 0.
	 */
	private int insurancePreferential; //是否有意外险优惠
	private float insurancePreferentialAmount; //意外险优惠金额
	private int maxInsuranceNumPerPassenger; //每位乘机人意外险最多购买数量

    private int maxQueryDays; //查询日期的天数
    private String defaultQueryDate; //查询航班默认的日期

    /**
     * Also an int flag; nothing here ties it to warnMsgText or warnJumpUrl, so text can be set
     * while the flag stays 0.
     */
    private int hasWarnMsg; //是否有提示
    private String warnMsgText; //提示
    private String warnJumpUrl; //跳转

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public float getFreight() {
		return freight;
	}

	public void setInsurancePrice(float insurancePrice) {
		this.insurancePrice = insurancePrice;
	}

	public float getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePreferential(int insurancePreferential) {
		this.insurancePreferential = insurancePreferential;
	}

	public int getInsurancePreferential() {
		return insurancePreferential;
	}

	public void setInsurancePreferentialAmount(float insurancePreferentialAmount) {
		this.insurancePreferentialAmount = insurancePreferentialAmount;
	}

	public float getInsurancePreferentialAmount() {
		return insurancePreferentialAmount;
	}

	public void setMaxInsuranceNumPerPassenger(int maxInsuranceNumPerPassenger) {
		this.maxInsuranceNumPerPassenger = maxInsuranceNumPerPassenger;
	}

	public int getMaxInsuranceNumPerPassenger() {
		return maxInsuranceNumPerPassenger;
	}

    public void setMaxQueryDays(int maxQueryDays) {
        this.maxQueryDays = maxQueryDays;
    }

    public int getMaxQueryDays() {
        return maxQueryDays;
    }

    public void setDefaultQueryDate(String defaultQueryDate) {
        this.defaultQueryDate = defaultQueryDate;
    }

    public String getDefaultQueryDate() {
        return defaultQueryDate;
    }

    public void setHasWarnMsg(int hasWarnMsg) {
        this.hasWarnMsg = hasWarnMsg;
    }

    public int getHasWarnMsg() {
        return hasWarnMsg;
    }

    public void setWarnMsgText(String warnMsgText) {
        this.warnMsgText = warnMsgText;
    }

    public String getWarnMsgText() {
        return warnMsgText;
    }

    public void setWarnJumpUrl(String warnJumpUrl) {
        this.warnJumpUrl = warnJumpUrl;
    }

    public String getWarnJumpUrl() {
        return warnJumpUrl;
    }
}
