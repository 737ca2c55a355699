/*
 * Callback receiving a share's status code and share type.
 */
package com.netease.huoche.publicservice;

public interface OnPublicShareListener {
    public void onShare(int shareStatus, String shareType);
}
