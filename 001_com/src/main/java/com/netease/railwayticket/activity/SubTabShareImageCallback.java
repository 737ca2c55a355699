/*
 * Once the share image has been fetched, saves it to the file cache and opens ShareNewActivity for
 * a result. The activity's share states, jump URLs, title and image URL are passed as extras. A
 * null bitmap opens nothing.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import unnamed.FileCache;
import unnamed.ImageCallback;

class SubTabShareImageCallback implements ImageCallback {
    private final SubTabWebViewActivity activity;

    SubTabShareImageCallback(SubTabWebViewActivity tabWebViewActivity) {
        activity = tabWebViewActivity;
    }

    @Override
    public void onRecievedImage(Bitmap bitmap) {
        if (bitmap != null) {
            int saveResult = FileCache.saveBitmap(bitmap, "wangyi_huochepiao_banner_ac.jpg");
            Intent intent = new Intent();
            ShareNewActivity.setSourceActivity(activity);
            intent.setClass(activity, ShareNewActivity.class);
            intent.putExtra("title", "分享至");
            intent.putExtra("tujing", false);
            intent.putExtra("imageUrl", activity.shareImageUrl);
            intent.putExtra("stateSMS", activity.shareSmsState);
            intent.putExtra("stateWB", activity.shareWeiboState);
            intent.putExtra("stateWX", activity.shareWeixinState);
            intent.putExtra("stateYX", activity.shareYixinState);
            intent.putExtra("wxJumpUrl", activity.weixinJumpUrl);
            intent.putExtra("yxJumpUrl", activity.yixinJumpUrl);
            intent.putExtra("stateTitle", activity.shareTitle);
            // Only a save result of 0 counts as success. In that case the extra holds the cache
            // directory joined with the fixed file name; otherwise an empty path is sent.
            if (saveResult == 0) {
                intent.putExtra("bitmapFile", FileCache.cacheDir + "wangyi_huochepiao_banner_ac.jpg");
            } else {
                intent.putExtra("bitmapFile", "");
            }
            // Request code 1000 lets the activity recognise this share launch in onActivityResult.
            activity.startActivityForResult(intent, 1000);
        }
    }
}
