/*
 * Serializable paging state: the page number, how many items a page holds and the total item
 * count, with plain accessors.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 分页信息（券列表）
 */
public class NTFPageInfo implements Serializable {

    private int pageNo;

    /**
     * Ints default to 0, so guard a zero page size before dividing by it.
     */
    private int pageSize;

    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
