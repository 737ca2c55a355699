// Stand-in for the Weibo SDK's share API object and the Weibo client it talks to (neither can be
// had). The client counts as installed, at API level 10353, unless the system property
// weibo.installed is "false". A share that holds a web page card with an address, or an image, is
// recorded in SENT and answered errCode 0; any other share is answered 2 (failed). The answer
// comes, on the main thread, the way the client hands it back: as an intent that
// handleWeiboResponse gives to the sending activity, when it is an IWeiboHandler.Response. Without
// the client, the send with an AuthInfo first signs in on the web: a missing token gets a new one,
// handed to the listener as uid, access_token and expires_in.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.List;
import java.security.SecureRandom;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeiboShareAPI implements IWeiboShareAPI {
    /** The shares sent, oldest first. */
    public static final List<SendMultiMessageToWeiboRequest> SENT = new CopyOnWriteArrayList<SendMultiMessageToWeiboRequest>();

    private static final int CLIENT_API_LEVEL = 10353;
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    private static final SecureRandom random = new SecureRandom();

    private final String appKey;
    private final Handler handler = new Handler(Looper.getMainLooper());

    WeiboShareAPI(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        return isWeiboAppInstalled() && appKey != null;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return isWeiboAppInstalled() ? CLIENT_API_LEVEL : -1;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return isWeiboAppInstalled();
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return !"false".equals(System.getProperty("weibo.installed"));
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
        response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(response);
        return true;
    }

    @Override
    public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
        boolean valid = hasContent(request.multiMessage);
        if (valid) {
            SENT.add(request);
        }
        final Intent answer = new Intent();
        answer.putExtra(EXTRA_ERR_CODE, valid ? 0 : 2);
        answer.putExtra(EXTRA_ERR_MSG, valid ? "" : "nothing to share");
        answer.putExtra(EXTRA_TRANSACTION, request.transaction);
        if (activity instanceof IWeiboHandler.Response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleWeiboResponse(answer, (IWeiboHandler.Response) activity);
                }
            });
        }
        return valid;
    }

    @Override
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
            String token, final WeiboAuthListener listener) {
        if (!isWeiboAppInstalled() && (token == null || token.isEmpty())) {
            final Bundle values = new Bundle();
            values.putString("uid", String.valueOf(random.nextInt(Integer.MAX_VALUE)));
            values.putString("access_token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
            values.putString("expires_in", String.valueOf(30 * 24 * 3600));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(values);
                }
            });
        }
        return sendRequest(activity, request);
    }

    private static boolean hasContent(WeiboMultiMessage message) {
        if (message == null) {
            return false;
        }
        if (message.mediaObject != null) {
            return message.mediaObject.actionUrl != null && !message.mediaObject.actionUrl.isEmpty();
        }
        return message.imageObject != null && message.imageObject.image != null;
    }
}
