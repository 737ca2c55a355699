package com.common.ntesfeedback.response;

import plugin.feedback.FeedbackResponse;

/** The answer of SendMessageRequest: the server's id of the message, and whether it wants a network diagnosis. */
public class FeedbackSendResponse extends FeedbackResponse {

    private String msgId;
    private boolean needNetDiagno;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isNeedNetDiagno() {
        return needNetDiagno;
    }

    public void setNeedNetDiagno(boolean needNetDiagno) {
        this.needNetDiagno = needNetDiagno;
    }
}
