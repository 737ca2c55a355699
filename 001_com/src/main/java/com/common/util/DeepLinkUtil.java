/*
 * Opens a deep-link URI. Its query becomes a Bundle of decoded string extras plus an isFromHostApp
 * flag, and BundleUtil.startActivityByUri is tried first. When that returns false, only URIs with
 * the two listed prefixes fall back to a plain VIEW intent. parseUriQuery and parseQuery do the
 * query parsing and can be called on their own.
 */
package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.plugin.utils.BundleUtil;

public class DeepLinkUtil {

    /**
     * deeplink跳转通用接口
     *
     * @param activity activity
     * @param uriStr   uri
     */
    public static boolean openDeepLink(Context activity, String uriStr) {

        boolean opened = true;
        Uri uri = Uri.parse(uriStr);
        Bundle args = parseUriQuery(uri);
        args.putBoolean("isFromHostApp", true); // 添加参数标识是从主app发出的插件的请求

        if (!BundleUtil.startActivityByUri(activity, uri, args)) {

            // Any failure to start the VIEW intent, such as no matching activity, is reported as
            // false instead of being thrown.
            if (uriStr.startsWith("train163") || uriStr.startsWith("hc163")) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    opened = false;
                }
            } else {
                opened = false; // uri不可打开或者不存在
            }
        }
        return opened;
    }

    public static Bundle parseQuery(String query) {

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            String[] arr = query.split("&"); //将参数列表部分拆分成各个字段
            if (arr == null || arr.length < 1) {
                return bundle;
            }
            for (String str : arr) {
                // Splitting happens before Uri.decode, so an encoded & or = inside a value does
                // not split it. Fields without "=", with an empty value, or with more than one "="
                // are dropped, and a repeated key keeps its last value.
                String[] fieldArr = str.split("="); //拆分键和值
                if (fieldArr != null && fieldArr.length == 2) { //只处理当前字段数正确的
                    // A "date" key is stored as dateFromUrl, with its value decoded the same way.
                    if ("date".equals(fieldArr[0])) {
                        bundle.putString("dateFromUrl", Uri.decode(fieldArr[1]));
                    } else {
                        bundle.putString(Uri.decode(fieldArr[0]), Uri.decode(fieldArr[1]));
                    }
                }
            }
        }
        return bundle;
    }

    public static Bundle parseUriQuery(Uri uri) {

        if (uri == null) {
            return new Bundle();
        }
        // Passes the still-encoded query so decoding happens per field in parseQuery. A null uri
        // gives an empty Bundle.
        return parseQuery(uri.getEncodedQuery());
    }
}
