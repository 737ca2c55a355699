/*
 * Sends one FeedbackMessage's text as the "message" parameter of sendMessage.do and parses the
 * answer into a FeedbackSendResponse.
 */
package com.common.ntesfeedback.requests;

import com.common.ntesfeedback.document.FeedbackMessage;
import com.common.ntesfeedback.response.FeedbackSendResponse;

import org.json.JSONObject;

import plugin.feedback.FeedbackRequest;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackTask;
import plugin.feedback.ResponseParser;

/** Sends the user's text to the feedback server, which answers with the message's id. */
public class SendMessageRequest extends FeedbackTask {

    /**
     * Only its text is read, and only when the request is built.
     */
    private final FeedbackMessage message;

    public SendMessageRequest(FeedbackMessage message) {
        this.message = message;
    }

    @Override
    protected FeedbackRequest createRequest() {
        FeedbackRequest request = FeedbackRequest.toServer("sendMessage.do");
        request.addParam("message", message.getMessage());
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            protected FeedbackResponse parseText(String s) throws Exception {
                FeedbackSendResponse response = new FeedbackSendResponse();
                JSONObject json = envelope(s, response);
                // Read whether or not envelope marked the answer a success; a missing msgId yields
                // an empty string.
                response.setMsgId(json.optString("msgId"));
                // Taken from the answer as a flag, false when absent.
                response.setNeedNetDiagno(json.optBoolean("needNetDiagno"));
                return response;
            }
        };
    }
}
