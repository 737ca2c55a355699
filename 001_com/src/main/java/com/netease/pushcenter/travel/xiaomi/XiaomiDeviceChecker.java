/*
 * Reports whether the running device counts as Xiaomi: true when the manufacturer equals "xiaomi"
 * ignoring case, when the model starts with "HM " or "MI ", or when it matches one of four fixed
 * model strings.
 */
package com.netease.pushcenter.travel.xiaomi;

/**
 * 判断设备是否是小米设备
 */
public class XiaomiDeviceChecker {
    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || android.os.Build.MODEL.startsWith("HM ")
                || android.os.Build.MODEL.startsWith("MI ")
                || android.os.Build.MODEL.equals("2014011")
                || android.os.Build.MODEL.equals("2014501")
                || android.os.Build.MODEL.equals("2013022")
                || android.os.Build.MODEL.equals("2013023");
    }
}
