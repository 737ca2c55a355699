// Stand-in for the Weibo SDK's IWeiboHandler: Response takes the Weibo client's answer to a share.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
