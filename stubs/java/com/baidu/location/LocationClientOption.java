// Stand-in for the Baidu location SDK's LocationClientOption, under the obfuscated setter names the
// app calls. Only the address type changes what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    String coorType = "gcj02";
    String addrType = "";
    boolean openGps;
    LocationMode locationMode;
    int scanSpan;
    int timeOut;

    /** Sets the coordinate type. */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    /** Sets the address type: "all" adds the city to each fix. */
    public void b(String addrType) {
        this.addrType = addrType;
    }

    /** Sets whether GPS may be used. */
    public void b(boolean openGps) {
        this.openGps = openGps;
    }

    public void a(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Sets the interval between fixes in milliseconds. */
    public void b(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Sets the time-out of a request in milliseconds. */
    public void a(int timeOut) {
        this.timeOut = timeOut;
    }
}
