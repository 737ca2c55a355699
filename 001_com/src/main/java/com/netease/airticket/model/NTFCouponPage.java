/*
 * Serializable page of coupons that pairs an NTFPageInfo with the list of NTFCoupon on that page;
 * both accessors store and return references without copying.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFCouponPage implements Serializable {

	private NTFPageInfo paginationInfo;

    private List<NTFCoupon> list;

    public void setPaginationInfo(NTFPageInfo paginationInfo) {
        this.paginationInfo = paginationInfo;
    }
    public NTFPageInfo getPaginationInfo() {
        return paginationInfo;
    }

    public void setList(List<NTFCoupon> list) {
        this.list = list;
    }
    public List<NTFCoupon> getList() {
        return list;
    }
}
