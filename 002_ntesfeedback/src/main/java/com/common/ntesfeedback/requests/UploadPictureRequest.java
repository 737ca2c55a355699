/*
 * Uploads one file to uploadPicture.do with the message's current msgId as clientMsgId, and reads
 * only the common envelope into a plain FeedbackResponse.
 */
package com.common.ntesfeedback.requests;

import com.common.ntesfeedback.document.FeedbackMessage;

import java.io.File;

import plugin.feedback.FeedbackRequest;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackTask;
import plugin.feedback.ResponseParser;

/** Uploads a picture for the chat; the answer's retdesc carries the message's id after a '|'. */
public class UploadPictureRequest extends FeedbackTask {

    private final FeedbackMessage message;
    /**
     * Attached as the request's file as given, with no check here that it exists.
     */
    private final File file;

    public UploadPictureRequest(FeedbackMessage message, File file) {
        this.message = message;
        this.file = file;
    }

    @Override
    protected FeedbackRequest createRequest() {
        FeedbackRequest request = FeedbackRequest.toServer("uploadPicture.do");
        // The msgId is read when the request is built, so it has to be set on the message first.
        request.addParam("clientMsgId", message.getMsgId());
        request.setFile(file);
        return request;
    }

    @Override
    protected ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            protected FeedbackResponse parseText(String s) throws Exception {
                FeedbackResponse response = new FeedbackResponse();
                // The returned JSON object is not read further, so retdesc stays in one piece,
                // with the id still after its '|'.
                envelope(s, response);
                return response;
            }
        };
    }
}
