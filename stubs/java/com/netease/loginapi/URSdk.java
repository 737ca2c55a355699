// Stand-in for the sign-in SDK's URSdk (a sign-in service is not rebuilt). aquireSmsCode sends no
// SMS: it issues a 6-digit code and keeps it (lastSmsCode, and a line "[sms] ..." on the standard
// output, as the phone would show it). vertifySmsCode checks it: the right code signs the phone
// number in (NEConfig gets the number as id and a new token), a wrong one answers 413 and the fifth
// wrong one voids the code (412). aquireWebTicket turns a page address into a sign-in link for a
// signed-in token. Answers reach the attached callback on the main thread.
package com.netease.loginapi;

import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.WebTicket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class URSdk {
    private static final int MAX_WRONG_CODES = 5;
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    private static final Map<String, Integer> wrongCodes = new HashMap<String, Integer>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final URSAPICallback callback;

    private URSdk(URSAPICallback callback) {
        this.callback = callback;
    }

    public static URSdk attach(URSAPICallback callback) {
        return new URSdk(callback);
    }

    /** The SMS code last issued to the phone number and not yet used, or null. */
    public static synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public void aquireSmsCode(String mobile) {
        String code;
        synchronized (URSdk.class) {
            code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            wrongCodes.remove(mobile);
        }
        System.out.println("[sms] to " + mobile + ": " + code);
        succeed(URSAPI.AQUIRE_SMS_CODE, null);
    }

    public void vertifySmsCode(String mobile, String code, LoginOptions options) {
        synchronized (URSdk.class) {
            String issued = smsCodes.get(mobile);
            if (issued == null || !issued.equals(code)) {
                int wrong = (wrongCodes.containsKey(mobile) ? wrongCodes.get(mobile) : 0) + 1;
                wrongCodes.put(mobile, wrong);
                if (wrong >= MAX_WRONG_CODES) {
                    smsCodes.remove(mobile);
                    fail(URSAPI.VERTIFY_SMS_CODE, 412, "短信验证错误次数超过限制");
                } else {
                    fail(URSAPI.VERTIFY_SMS_CODE, 413, "您的验证码不正确");
                }
                return;
            }
            smsCodes.remove(mobile);
            wrongCodes.remove(mobile);
            NEConfig.set(mobile, newToken());
        }
        succeed(URSAPI.VERTIFY_SMS_CODE, new URSAccount());
    }

    public void aquireWebTicket(String url, String targetUrl, String params, String token) {
        if (token == null || token.isEmpty()) {
            fail(URSAPI.AQUIRE_WEB_TICKET, 401, "未登录");
            return;
        }
        try {
            String target = targetUrl != null ? targetUrl : url;
            succeed(URSAPI.AQUIRE_WEB_TICKET, new WebTicket("http://reg.ticketsite.example/services/ticketlogin?ticket="
                    + newToken() + "&url=" + URLEncoder.encode(target, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the sign-in: the token is dropped, the id stays. */
    public void requestLogout() {
        NEConfig.set(NEConfig.getId(), null);
        succeed(URSAPI.LOGOUT, null);
    }

    private static String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private void succeed(final URSAPI api, final Object result) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(api, result, null);
                }
            });
        }
    }

    private void fail(final URSAPI api, final int code, final String message) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(api, 0, code, message, null);
                }
            });
        }
    }
}
