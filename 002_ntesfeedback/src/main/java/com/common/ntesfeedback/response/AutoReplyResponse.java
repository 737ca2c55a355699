/*
 * Holds the AutoReplyInfo carried by a FeedbackResponse answer; it is only stored, with no checks,
 * and stays null until set.
 */
package com.common.ntesfeedback.response;

import com.common.ntesfeedback.document.AutoReplyInfo;

import plugin.feedback.FeedbackResponse;

/** The answer of AutoReplyRequest. */
public class AutoReplyResponse extends FeedbackResponse {

    private AutoReplyInfo autoReplyInfo;

    public AutoReplyInfo getAutoReplyInfo() {
        return autoReplyInfo;
    }

    public void setAutoReplyInfo(AutoReplyInfo autoReplyInfo) {
        this.autoReplyInfo = autoReplyInfo;
    }
}
