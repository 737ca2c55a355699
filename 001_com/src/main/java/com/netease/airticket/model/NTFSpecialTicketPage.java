/*
 * Serializable page of special-fare tickets: the page number, the total page count and the tickets
 * on this page.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一页特价机票
 */
public class NTFSpecialTicketPage implements Serializable {

    private int pageNo;

    /**
     * Compared with pageNo, this tells whether more pages remain; both start at 0.
     */
    private int totalPages;

    private List<NTFSpecialTicket> result;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<NTFSpecialTicket> getResult() {
        return result;
    }

    public void setResult(List<NTFSpecialTicket> result) {
        this.result = result;
    }
}
