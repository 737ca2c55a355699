package com.common.ntesfeedback.document;

/**
 * The auto-reply answer: the FAQ, the texts of the status panel, and whether the service is
 * online (1), offline (0) or not said (-1, then the screen's own hours decide).
 */
public class AutoReplyInfo {

    private String result;
    private int ifOnline = -1;
    private String floatMessage;
    private String floatMessageOff;
    private AutoReply[] autoreply;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getIfOnline() {
        return ifOnline;
    }

    public void setIfOnline(int ifOnline) {
        this.ifOnline = ifOnline;
    }

    public String getFloatMessage() {
        return floatMessage;
    }

    public void setFloatMessage(String floatMessage) {
        this.floatMessage = floatMessage;
    }

    public String getFloatMessageOff() {
        return floatMessageOff;
    }

    public void setFloatMessageOff(String floatMessageOff) {
        this.floatMessageOff = floatMessageOff;
    }

    public AutoReply[] getAutoreply() {
        return autoreply;
    }

    public void setAutoreply(AutoReply[] autoreply) {
        this.autoreply = autoreply;
    }
}
