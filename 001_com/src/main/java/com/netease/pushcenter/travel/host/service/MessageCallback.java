/*
 * Processes each message fetch result and decides when the next fetch runs. On success it resets
 * the error counters, sends new messages to each matching registered app as a broadcast, and polls
 * again at once. On failure it either posts retryTask, repolls immediately, or repolls after
 * computeBackoff, whose input counter is capped at 3. messageRequest is cleared on every call.
 */
package com.netease.pushcenter.travel.host.service;

import android.content.Intent;

import java.util.ArrayList;

import unnamed.PushLog;
import unnamed.PushConfig;
import unnamed.PushMessage2;
import unnamed.SubscribeResult;

import com.common.push.async_http.Response;
import com.common.push.async_http.ResponseListener;

class MessageCallback implements ResponseListener {
    final PushWorker worker;

    MessageCallback(PushWorker pushWorker) {
        worker = pushWorker;
    }

    @Override
    public void onResponse(Response response) {
        worker.messageRequest = null;
        if (response != null && response.isSuccess() && response instanceof SubscribeResult) {
            SubscribeResult subscribeResult = (SubscribeResult) response;
            handleSuccess(subscribeResult);
        } else if (response != null) {
            boolean handled = false;
            // Code -5 is handled here only when getLength is 534. With any other length it falls
            // through to the generic backoff below.
            if (response.getCode() == -5) {
                PushLog.debug("push_log", "get msg sever error");
                if (response.getLength() == 534) {
                    // timeoutCount stops at 3, so computeBackoff gets at most 3 however often this
                    // repeats.
                    if (worker.timeoutCount < 3) {
                        worker.timeoutCount++;
                    }
                    PushLog.debug("push_log", "get msg pushId invalid");
                    long d = worker.computeBackoff(worker.timeoutCount);
                    worker.handler.removeCallbacks(worker.retryTask);
                    worker.handler.postDelayed(worker.retryTask, d);
                    handled = true;
                }
            } else if (response.getCode() == -6) {
                PushLog.debug("push_log", "get msg timeout");
                worker.handler.removeCallbacks(worker.pollTask);
                worker.handler.post(worker.pollTask);
                handled = true;
            } else if (response.getCode() == -2) {
                PushLog.debug("push_log", "get msg cancel");
                // After a cancel, the wake lock is held and released 5000 ms later by
                // WakeLockReleaser, while the poll is reposted right away.
                worker.acquireWakeLock();
                worker.handler.postDelayed(new WakeLockReleaser(this), 5000);
                worker.handler.removeCallbacks(worker.pollTask);
                worker.handler.post(worker.pollTask);
                handled = true;
            }
            // Code -5 with length 200 is unhandled, so messageErrorCount goes from 0 to 1 and the
            // next poll waits computeBackoff(1) ms. With length 304 it waits only 1 ms, but the
            // count still rises.
            if (!handled) {
                if (worker.messageErrorCount < 3) {
                    worker.messageErrorCount++;
                }
                long dd;
                if (response.getLength() == 304)
                    dd = 1;
                else
                    dd = worker.computeBackoff(worker.messageErrorCount);
                PushLog.debug("push_log", "get msg not deal " + response.getCode() + " httpCode=" + response.getLength() + " delay=" + dd);
                worker.handler.removeCallbacks(worker.pollTask);
                worker.handler.postDelayed(worker.pollTask, dd);
            }

        }
    }

    /**
     * Resets both counters, then for each app collects messages whose app id or product matches
     * the app's and whose id is not yet in receivedIds.
     */
    void handleSuccess(SubscribeResult subscribeResult) {
        worker.messageErrorCount = 0;
        worker.timeoutCount = 0;
        PushLog.debug("push_log", "get msg ============= " + subscribeResult.getMessage());
        AppStore store = worker.store;
        if (store != null) {
            ArrayList<PushConfig> apps = store.getApps();
            PushMessage2[] pushMessages = subscribeResult.getSubscriptions();
            if (pushMessages != null) {
                for (int h = 0; h < apps.size(); h++) {
                    PushConfig app = apps.get(h);
                    String packageName = app.getAppId();
                    String sprocductNumber = app.getProduct();
                    ArrayList<PushMessage2> appMessages = new ArrayList<PushMessage2>();
                    for (int i = 0; i < pushMessages.length; i++) {
                        PushMessage2 message = pushMessages[i];
                        if (message != null && ((message.getAppId() != null && message.getAppId().equals(packageName))
                                || (message.getProduct() != null && message.getProduct().equals(
                                sprocductNumber)))
                                && !worker.receivedIds.contains(message.getMessageId())) {
                            // The id is recorded before the next app is checked, so a message
                            // matching two apps goes only to the first. Once more than 200 ids are
                            // held, the entry at index 0 is dropped.
                            worker.receivedIds.add(message.getMessageId());
                            if (worker.receivedIds.size() > 200)
                                worker.receivedIds.remove(0);
                            appMessages.add(message);
                        }
                    }
                    // Each app with new messages gets one broadcast limited to its package name,
                    // carrying the message contents as a string array.
                    if (appMessages.size() > 0) {
                        Intent broadcast = new Intent();
                        String messages[] = new String[appMessages.size()];
                        for (int i = 0; i < appMessages.size(); i++) {
                            PushMessage2 msg = appMessages.get(i);
                            messages[i] = msg.getContent();
                        }
                        broadcast.setAction("com.netease.railwayticket.pushcenter.intent.RECEIVER");
                        broadcast.addCategory(app.getPackageName());
                        broadcast.setPackage(app.getPackageName());
                        broadcast.putExtra("pushmessages", messages);
                        worker.context.sendBroadcast(broadcast);
                    }
                }
            }
        }
        // The next poll is posted immediately even when the store or the message array is null.
        worker.handler.removeCallbacks(worker.pollTask);
        worker.handler.post(worker.pollTask);
    }
}
