// Stand-in for the sign-in SDK's SmsUnlockCode: the text to send by SMS, and the number to send it
// to, that unlock a phone number for sign-in (the data of error 411).
package com.netease.loginapi.expose.vo;

public class SmsUnlockCode {
    private final String unlockCode;
    private final String number;

    public SmsUnlockCode(String unlockCode, String number) {
        this.unlockCode = unlockCode;
        this.number = number;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public String getNumber() {
        return number;
    }
}
