/*
 * Parses a dotted version into ints, one per part, and compares two versions part by part.
 */
package com.netease.railwayticket.model;

/**
 * 版本号，如 "1.2.10"，按各段数字比较
 */
public class Version {

    private final int[] parts;

    public Version(String version) {
        String[] items = version.trim().split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Non-digit characters are stripped, and a part with none left counts as 0: "2.1b"
            // gives [2,1] and "1.x" gives [1,0].
            parts[i] = Integer.parseInt(items[i].replaceAll("\\D", "").isEmpty() ? "0" : items[i].replaceAll("\\D", ""));
        }
    }

    /** 大于 0 表示 a 比 b 新 */
    public static int CompareVersion(Version a, Version b) {
        // Missing trailing parts count as 0, so "1.2" equals "1.2.0". "1.10" beats "1.9" because
        // 10 > 9.
        for (int i = 0; i < Math.max(a.parts.length, b.parts.length); i++) {
            int x = i < a.parts.length ? a.parts[i] : 0;
            int y = i < b.parts.length ? b.parts[i] : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }
}
