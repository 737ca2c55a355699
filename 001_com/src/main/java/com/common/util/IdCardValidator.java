/*
 * Checks run in order of cost: shape by regex, then the birth date with a strict parser, then the
 * weighted checksum. The first failure returns false, and null is invalid.
 */
package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 二代身份证号码校验：18 位，前 17 位是数字，第 7 到 14 位是一个不晚于今天的出生日期，
 * 末位是按 GB 11643 加权算出的校验码（0-9 或 X）
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    public boolean isValid(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a February 30 instead of rolling it into March.
        format.setLenient(false);
        try {
            if (format.parse(idNo.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES: a sum of 13 gives index 2 and expects
        // 'X'.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }
}
