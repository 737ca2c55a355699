/*
 * Serializable page of order results: the orders on this page plus totals for orders and pages
 * across the whole query.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页机票订单
 */
public class NTFOrderListResut implements Serializable {

    /**
     * Null when never set, so callers that loop over it must check first.
     */
    private List<NTFOrderListItem> result;

    private int totalCount;

    private int totalPage;

    public List<NTFOrderListItem> getResult() {
        return result;
    }

    public void setResult(List<NTFOrderListItem> result) {
        this.result = result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
