/*
 * Station record used in station lists. Equality and hashing go by st_name only, so code, group
 * and checked do not affect matching. clone gives a separate copy whose checked flag can change
 * without touching the original.
 */
package com.netease.railwayticket.model;

/**
 * 车站：名称、电报码、全拼、简拼，以及所在分组（首字母，或“当”“历”“热”等按格子显示的分组）
 */
public class StationInfo implements Cloneable {

    private String st_name;

    private String st_code;

    private String st_py_full;

    private String st_py_s2;

    private String cap;

    /**
     * Selection state; it is not part of equals.
     */
    private boolean checked;

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getSt_code() {
        return st_code;
    }

    public void setSt_code(String st_code) {
        this.st_code = st_code;
    }

    public String getSt_py_full() {
        return st_py_full;
    }

    public void setSt_py_full(String st_py_full) {
        this.st_py_full = st_py_full;
    }

    public String getSt_py_s2() {
        return st_py_s2;
    }

    public void setSt_py_s2(String st_py_s2) {
        this.st_py_s2 = st_py_s2;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** 不是按首字母分组的车站以格子显示 */
    public boolean isShowAsGrid() {
        // matches needs the whole string to be one ASCII letter: cap "B" gives false, "热" or "AB"
        // gives true, and a null cap gives false.
        return cap != null && !cap.matches("[A-Za-z]");
    }

    @Override
    public StationInfo clone() {
        try {
            // Every field is a String or a boolean, so the shallow copy from Object.clone is
            // enough for setters on the copy to leave the original alone.
            return (StationInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StationInfo && st_name != null && st_name.equals(((StationInfo) o).st_name);
    }

    @Override
    public int hashCode() {
        return st_name == null ? 0 : st_name.hashCode();
    }
}
