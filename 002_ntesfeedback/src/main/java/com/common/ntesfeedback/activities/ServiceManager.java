/*
 * Process-wide singleton for the chat's service side. init reads the service phone string and
 * creates a main-looper Handler. setPolling then starts or stops pollTask, which fires a
 * ReplyRequest every 5 seconds while polling is true and reschedules itself. Successful replies go
 * through onReplies: the registered AutoReplyListener gets them, MessageStore saves each one, and
 * their number is added to MessageNotifier's "newMsg" count unless setActivityState(0) marked the
 * chat screen as in front. init must come before setPolling, which uses the handler that init
 * creates.
 */
package com.common.ntesfeedback.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.ntesfeedback.R;
import com.common.ntesfeedback.document.FeedbackMessage;
import com.common.ntesfeedback.sendpicture.PictureSendListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import plugin.feedback.FeedbackRequest;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackTask;
import plugin.feedback.MessageNotifier;
import plugin.feedback.MessageStore;
import plugin.feedback.ResponseParser;
import plugin.feedback.ResultListener;

/**
 * The chat's service side: the service's configuration (its phone), and the polling for the
 * service's replies once the user has sent something. Polled replies go to the chat screen when one
 * listens, then into the history; while the screen is not in front they also count as new messages.
 */
public class ServiceManager {

    /**
     * Delay in milliseconds between polls: 5000 ms is one request every 5 seconds.
     */
    private static final long POLL_INTERVAL = 5000L;
    private static final ServiceManager instance = new ServiceManager();

    /** The service's configuration. */
    public static class ServiceConfig {

        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    private final ServiceConfig serviceConfig = new ServiceConfig();
    private PictureSendListener pictureSendListener;
    private AutoReplyListener serviceListener;
    private boolean polling;
    /**
     * Starts at 1 (not in front), so replies that arrive before the screen reports itself count as
     * new.
     */
    private int activityState = 1;
    private Handler handler;

    private final Runnable pollTask = new Runnable() {
        public void run() {
            // A run already queued when polling was turned off does nothing and does not
            // reschedule, which ends the loop.
            if (!polling) {
                return;
            }
            // The next run is scheduled as soon as execute returns, not when the answer arrives.
            new ReplyRequest().execute(new ResultListener() {
                public void onResult(FeedbackResponse response) {
                    // Failed answers are dropped; the next poll simply asks again.
                    if (response instanceof ReplyResponse && response.isSuccess()) {
                        onReplies(((ReplyResponse) response).messages);
                    }
                }
            });
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public static ServiceManager getInstance() {
        return instance;
    }

    /**
     * Can be called more than once. A poll pending on the old handler is removed before the new
     * handler replaces it, and polling that was already on resumes on the new handler after 5
     * seconds.
     */
    public void init(Context context) {
        serviceConfig.phone = context.getString(R.string.service_phone);
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
        handler = new Handler(Looper.getMainLooper());
        if (polling) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public PictureSendListener getPictureSendListener() {
        return pictureSendListener;
    }

    public void setPictureSendListener(PictureSendListener listener) {
        this.pictureSendListener = listener;
    }

    public void setServiceListener(AutoReplyListener listener) {
        this.serviceListener = listener;
    }

    public boolean isPolling() {
        return polling;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
        // Removing first keeps at most one pollTask queued, so a repeated setPolling(true)
        // restarts the delay instead of doubling the rate.
        handler.removeCallbacks(pollTask);
        if (polling) {
            handler.postDelayed(pollTask, POLL_INTERVAL);
        }
    }

    /** 0 while the chat screen is in front, 1 otherwise. */
    public void setActivityState(int state) {
        this.activityState = state;
    }

    private void onReplies(ArrayList<FeedbackMessage> messages) {
        // An empty poll changes nothing: no listener call, no save, no count.
        if (messages.isEmpty()) {
            return;
        }
        if (serviceListener != null) {
            // The screen gets the batch before the batch is saved to the history.
            serviceListener.onMessagesReceived(messages);
        }
        for (FeedbackMessage message : messages) {
            MessageStore.getInstance().saveMessage(message);
        }
        // Example: 3 replies while the screen is away raise newMsg from 2 to 5; with state 0 the
        // count stays at 2.
        if (activityState != 0) {
            MessageNotifier notifier = MessageNotifier.getInstance();
            notifier.putInt("newMsg", notifier.getInt("newMsg") + messages.size());
        }
    }

    private static class ReplyResponse extends FeedbackResponse {

        /**
         * Filled by the parser below; starts empty, so an answer without a messages array yields
         * an empty list.
         */
        final ArrayList<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
    }

    /** Fetches the service's replies not yet delivered to this user. */
    private static class ReplyRequest extends FeedbackTask {

        @Override
        protected FeedbackRequest createRequest() {
            // Targets reply.do on the feedback server, with no parameters added here.
            return FeedbackRequest.toServer("reply.do");
        }

        @Override
        protected ResponseParser createParser() {
            return new ResponseParser() {
                @Override
                protected FeedbackResponse parseText(String s) throws Exception {
                    ReplyResponse response = new ReplyResponse();
                    // envelope fills the response passed to it and returns the parsed JSON object;
                    // a missing messages array leaves the list empty.
                    JSONArray list = envelope(s, response).optJSONArray("messages");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject m = list.getJSONObject(i);
                        FeedbackMessage message = new FeedbackMessage();
                        message.setMsgId(m.optString("msgId"));
                        message.setMessage(m.optString("message"));
                        message.setCreateTime(m.optString("createTime"));
                        // Unlike the other fields, a missing imageUrl stays null.
                        message.setImageUrl(m.optString("imageUrl", null));
                        response.messages.add(message);
                    }
                    return response;
                }
            };
        }
    }
}
