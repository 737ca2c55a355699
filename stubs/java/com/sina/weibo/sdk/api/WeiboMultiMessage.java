// Stand-in for the Weibo SDK's WeiboMultiMessage: what a share holds (a web page card, or an image
// with a text).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public WebpageObject mediaObject;
    public ImageObject imageObject;
    public TextObject textObject;
}
