/*
 * Handles the push id request result. A new id is kept only when the response succeeded and the id
 * is non-empty and MD5-formatted. The id is then stored, persisted and passed to updatePushId
 * together with the id captured when this callback was built.
 */
package com.netease.pushcenter.travel.host.service;

import unnamed.HashUtil;
import unnamed.PushLog;
import unnamed.PushIdResponse;

import com.common.push.async_http.Response;
import com.common.push.async_http.ResponseListener;

class PushIdCallback implements ResponseListener {
    final PushWorker worker;
    private final String previousPushId;

    PushIdCallback(PushWorker pushWorker, String pushId) {
        worker = pushWorker;
        previousPushId = pushId;
    }

    @Override
    public void onResponse(Response response) {
        // Marks no push id request as in flight before the result is examined.
        worker.pushIdRequest = null;
        if (response instanceof PushIdResponse) {
            PushIdResponse pushIdResponse = ((PushIdResponse) response);
            String pushId = pushIdResponse.getPushId();
            if (pushIdResponse.isSuccess() && !HashUtil.isNullOrEmpty(pushId) &&
                    HashUtil.isMd5String(pushId)) {
                // Disables the store once a valid id is accepted, and PushIdCheckTask turns it
                // back on before its next request.
                worker.store.setEnabled(false);
                PushLog.debug("push_log", "get pushid= " + pushId);
                worker.store.setPushId(pushId);
                HashUtil.putSystemSetting(worker.context, "nteshuoche_tech_pushid", pushId, false);
                worker.updatePushId(pushId, previousPushId);
            } else {
                PushLog.debug("push_log", "get pushid error" + response.getClass().getName() + " code=" + response.getCode());
            }
        } else {
            PushLog.debug("push_log", "get pushid error" + response.getClass().getName() + " code=" + response.getCode());
        }
    }
}
