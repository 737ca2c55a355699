/*
 * One searched from–to pair, compared by both ends so that a history collection can hold each pair
 * once.
 */
package com.netease.railwayticket.model;

/**
 * 查询过的出发地—目的地
 */
public class St2StHistoryEntry {

    private String from;

    private String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof St2StHistoryEntry)) {
            return false;
        }
        St2StHistoryEntry other = (St2StHistoryEntry) o;
        // String.valueOf turns null into "null", so two entries with the same null end still
        // compare equal.
        return String.valueOf(from).equals(String.valueOf(other.from)) && String.valueOf(to).equals(String.valueOf(other.to));
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same "null" rendering, so entries that are equal hash alike.
        return (from + "|" + to).hashCode();
    }
}
