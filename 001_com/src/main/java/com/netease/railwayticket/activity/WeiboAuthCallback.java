/*
 * Handles the result of Weibo authorisation for the share screen. A valid token built from the
 * returned bundle is stored app-wide; an invalid one clears the stored token and shows an error
 * message, while exceptions and cancellation are ignored.
 */
package com.netease.railwayticket.activity;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

import unnamed.WeiboAuthHandler;
import unnamed.WeiboToken;

import com.netease.railwayticket.context.AppContext;

class WeiboAuthCallback
    implements WeiboAuthHandler
{
    final ShareNewActivity activity;

    WeiboAuthCallback(ShareNewActivity sharenewactivity)
    {
        super();
        activity = sharenewactivity;
    }

    public void onWeiboException(WeiboException weiboexception)
    {
    }

    public void onComplete(Bundle bundle)
    {
        WeiboToken token = WeiboToken.fromBundle(bundle);
        if(token.isValid())
        {
            AppContext.getInstance().saveWeiboAuth(token);
        } else
        {
            // Saving null replaces any earlier stored token, so no old authorisation stays stored
            // after a failed one.
            AppContext.getInstance().saveWeiboAuth(null);
            activity.showMessage("\u5FAE\u535A\u8BA4\u8BC1\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u8BA4\u8BC1");
        }
    }

    public void onCancel()
    {
    }
}
