/*
 * Requests autoReply.do from the feedback server and parses the answer. After envelope fills the
 * response, a successful answer becomes an AutoReplyInfo that is attached to the response and also
 * stored in FeedbackManager while parsing runs. A failed answer returns the response with no info
 * and leaves the stored info as it was.
 */
package com.common.ntesfeedback.requests;

import com.common.ntesfeedback.document.AutoReply;
import com.common.ntesfeedback.document.AutoReplyInfo;
import com.common.ntesfeedback.response.AutoReplyResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import plugin.feedback.FeedbackManager;
import plugin.feedback.FeedbackRequest;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackTask;
import plugin.feedback.ResponseParser;

/**
 * Asks the feedback server for the FAQ and the service's state. The answer becomes the plugin's
 * auto-reply info (FeedbackManager), which the screen falls back on when a later request fails.
 */
public class AutoReplyRequest extends FeedbackTask {

    @Override
    protected FeedbackRequest createRequest() {
        return FeedbackRequest.toServer("autoReply.do");
    }

    @Override
    protected ResponseParser createParser() {
        return new ResponseParser() {
            @Override
            protected FeedbackResponse parseText(String s) throws Exception {
                AutoReplyResponse response = new AutoReplyResponse();
                JSONObject json = envelope(s, response);
                if (response.isSuccess()) {
                    AutoReplyInfo info = new AutoReplyInfo();
                    info.setResult(json.optString("result"));
                    // A missing ifOnline becomes -1, the "not said" value.
                    info.setIfOnline(json.optInt("ifOnline", -1));
                    info.setFloatMessage(json.optString("floatMessage"));
                    info.setFloatMessageOff(json.optString("floatMessageOff"));
                    JSONArray list = json.optJSONArray("autoreply");
                    // Without an autoreply array the info's FAQ stays null rather than an empty
                    // array.
                    if (list != null) {
                        AutoReply[] replies = new AutoReply[list.length()];
                        // Entries keep the server's order; an entry that is not an object makes
                        // getJSONObject throw, an exception parseText lets through.
                        for (int i = 0; i < replies.length; i++) {
                            JSONObject r = list.getJSONObject(i);
                            // Missing texts become empty strings, and a missing flag becomes 0,
                            // which puts the entry under every tab.
                            replies[i] = new AutoReply(r.optString("index"), r.optString("question"),
                                    r.optString("reply"), r.optInt("flag"));
                        }
                        info.setAutoreply(replies);
                    }
                    response.setAutoReplyInfo(info);
                    // Reached only on success, so a failed answer never overwrites info kept from
                    // an earlier one.
                    FeedbackManager.getInstance().setAutoReplyInfo(info);
                }
                return response;
            }
        };
    }
}
