/*
 * Handles the server's IP lookup result. A new non-empty IP replaces the stored and persisted one
 * and restarts message fetching, and every response reschedules the next lookup.
 */
package com.netease.pushcenter.travel.host.service;

import android.text.TextUtils;

import unnamed.HashUtil;
import unnamed.IpResponse;
import unnamed.PushLog;

import com.common.push.async_http.Response;
import com.common.push.async_http.ResponseListener;

class IpCallback implements ResponseListener {
    final PushWorker worker;

    IpCallback(PushWorker pushWorker) {
        worker = pushWorker;
    }

    @Override
    public void onResponse(Response response) {
        // Clearing this first marks no lookup as in flight.
        worker.ipRequest = null;
        if (response != null && response.isSuccess() && response instanceof IpResponse) {
            String ip = ((IpResponse) response).getIp();
            PushLog.info("push_log", "ip=" + ip);
            if (!TextUtils.isEmpty(ip) && !ip.equals(worker.store.getIp())) {
                worker.store.setIp(ip);
                HashUtil.putSystemSetting(worker.context, "nteshuoche_tech_puship", ip, true);
                if (worker.messageRequest != null) {
                    // Abort messageRequest and start over
                    worker.messageRequest.cancel(true);
                } else {
                    worker.checkAndRequest();
                }
            }
        }
        // This runs after any response, success or not. Removing the pending retry first keeps a
        // single one queued, and since postDelayed takes milliseconds, 43200000 is 12 hours.
        worker.handler.removeCallbacks(worker.ipRetryTask);
        worker.handler.postDelayed(worker.ipRetryTask,
                43200000L);
    }
}
