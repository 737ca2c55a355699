package com.common.ntesfeedback.document;

/** One FAQ entry: its index, the question, its answer, and the tab it belongs to (flag, 0 = all). */
public class AutoReply {

    private final String index;
    private final String question;
    private final String reply;
    private final int flag;

    public AutoReply(String index, String question, String reply, int flag) {
        this.index = index;
        this.question = question;
        this.reply = reply;
        this.flag = flag;
    }

    public String getIndex() {
        return index;
    }

    public String getQuestion() {
        return question;
    }

    public String getReply() {
        return reply;
    }

    public int getFlag() {
        return flag;
    }
}
