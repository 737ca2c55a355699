package com.common.ntesfeedback.activities;

import com.common.ntesfeedback.document.FeedbackMessage;

import java.util.List;

/** The chat screen as ServiceManager sees it: where the polled replies go. */
public interface AutoReplyListener {

    void onMessagesReceived(List<FeedbackMessage> newMessages);

    void onMessagesChanged();

    void onFaqSelected(int faqId);

    void onStatusText(String statusText);
}
