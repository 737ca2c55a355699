/*
 * Opens the share screen for a web page and reports the share result back to it. On showShareMenu,
 * execute stores the callback and the share fields from the params, downloads the image, caches it
 * as a file and starts ShareNewActivity with the fields as extras. The plugin registers itself as
 * the share listener of ShareNewActivity, so onShare later sends the status and share type back
 * through the stored callback as JSON.
 */
package com.netease.jsbridge.plugins;

import android.content.Intent;
import android.graphics.Bitmap;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;
import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.railwayticket.activity.ShareNewActivity;
import com.netease.railwayticket.context.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileCache;
import unnamed.ImageDownloader;

public class LDPShare extends LDJSPlugin implements OnPublicShareListener {

    /**
     * Callback from the latest showShareMenu call; onShare answers through it, and each later call
     * replaces it.
     */
    private LDJSCallbackContext mLDJSCallbackContext;

    /**
     * Share fields are copied from params on each showShareMenu call and read later in the image
     * callback, so a newer call can overwrite them first.
     */
    private String imageurl;
    private String wxJumpUrl;
    private String wbJumpUrl;
    private String yxJumpUrl;
    private String stateSms;
    private String stateWB;
    private String stateWx;
    private String stateWxt;
    private String stateYx;
    private String stateYxt;
    private String title;
    private String content;

    @Override
    public boolean execute(String action, LDJSParams params,
                           LDJSCallbackContext callbackContext) {
        if (action.equals("showShareMenu")) {
            // This is stored before the params check, so even a call without params replaces the
            // earlier callback.
            mLDJSCallbackContext = callbackContext;
            if (null != params) {
                imageurl = (String) params.jsonParamForkey("imageurl");
                content = (String) params.jsonParamForkey("content");
                stateSms = (String) params.jsonParamForkey("statesms");
                stateWB = (String) params.jsonParamForkey("statewb");
                stateWx = (String) params.jsonParamForkey("statewx");
                stateWxt = (String) params.jsonParamForkey("statewxt");
                stateYx = (String) params.jsonParamForkey("stateyx");
                stateYxt = (String) params.jsonParamForkey("stateyxt");
                wbJumpUrl = (String) params.jsonParamForkey("wbjumpurl");
                wxJumpUrl = (String) params.jsonParamForkey("wxjumpurl");
                yxJumpUrl = (String) params.jsonParamForkey("yxjumpurl");
                title = (String) params.jsonParamForkey("title");
                // The share screen is started from inside this callback, so it opens only when the
                // downloader responds.
                ImageDownloader.loadImage(0, null, imageurl, new ImageDownloader.ImageDownloadCallback() {

                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onRecievedImage(Bitmap bm) {
                        // The path stays empty when no bitmap arrived or saving failed, so the
                        // share screen gets an empty bitmapFile.
                        String filepath = "";
                        if (bm != null) {//保存图片，供分享页使用
                            int state = FileCache.saveBitmap(bm, "wangyi_huochepiao_helpeach.png");
                            // Only a state of 0 is treated as saved.
                            if (state == 0) {
                                filepath = FileCache.cacheDir + "wangyi_huochepiao_helpeach.png";
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(AppSession.getInstance().getContext(), ShareNewActivity.class);
                        // The listener is set on the class, so the last plugin to open the screen
                        // receives onShare.
                        ShareNewActivity.setShareListener(LDPShare.this);
                        intent.putExtra("title", "分享至");
                        intent.putExtra("tujing", false);
                        intent.putExtra("content", content);
                        intent.putExtra("imageurl", imageurl);
                        intent.putExtra("stateWB", stateWB);
                        intent.putExtra("stateWX", stateWx);
                        intent.putExtra("wbJumpUrl", wbJumpUrl);
                        intent.putExtra("wxJumpUrl", wxJumpUrl);
                        intent.putExtra("bitmapFile", filepath);
                        intent.putExtra("stateTitle", title);
                        activityInterface.getActivity().startActivity(intent);

                    }
                });
            }

        }
        // Returns true for every action, including the ones it ignores.
        return true;
    }

    @Override
    public void onShare(int shareStatus, String shareType) {
        // A null callback means showShareMenu has not run yet, so the result is dropped.
        if (mLDJSCallbackContext != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("code", shareStatus);
                obj.put("sharetype", shareType);
                mLDJSCallbackContext.success(obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
