/*
 * Wraps an airport city for a selection list, adding a cap string and hot-list, grid and checked
 * flags. Equality and hashing depend only on the city name, ignoring case, so two wrappers whose
 * names differ only in case count as one entry in sets and maps.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFAirportCity;

import java.io.Serializable;

public class NTFAirportCityRef implements Serializable {
    private NTFAirportCity airportCity;
    private String cap;
    private boolean isAdded2Hotlist;// 是否已被添加为热门城市

    private boolean isShowAsGrid = false;// 是否网格展示
    private boolean checked = false;// 是否被选中

    /**
     * A null city is replaced by an empty one, and the setter is private, so the wrapped city is
     * never null. This lets equals and hashCode call getCityName without checking the city for
     * null.
     */
    public NTFAirportCityRef(NTFAirportCity airportCity) {
        setAirportCity(airportCity == null ? new NTFAirportCity() : airportCity);
    }

    public NTFAirportCity getAirportCity() {
        return airportCity;
    }

    private void setAirportCity(NTFAirportCity airportCity) {
        this.airportCity = airportCity;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public boolean isAdded2Hotlist() {
        return isAdded2Hotlist;
    }

    public void setAdded2Hotlist(boolean isAdded2Hotlist) {
        this.isAdded2Hotlist = isAdded2Hotlist;
    }

    @Override
    public boolean equals(Object o) {
        boolean sameObj = false;
        if (o instanceof NTFAirportCityRef) {
            NTFAirportCityRef ref = (NTFAirportCityRef) o;
            sameObj = airportCity.getCityName().equalsIgnoreCase(ref.getAirportCity().getCityName());
        } else {
            sameObj = super.equals(o);
        }
        return sameObj;
    }

    @Override
    public int hashCode() {
        // Concatenating with "" makes a null name hash like the string "null".
        // Folded the way equalsIgnoreCase compares, so names equal ignoring case hash alike.
        return NTFContactRef.foldCase("" + airportCity.getCityName()).hashCode();
    }

    public boolean isShowAsGrid() {
        return isShowAsGrid;
    }

    public void setShowAsGrid(boolean isShowAsGrid) {
        this.isShowAsGrid = isShowAsGrid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
