/*
 * Contract to start sharing from a bundle, reporting to an OnPublicShareListener.
 */
package com.netease.huoche.publicservice;

import android.os.Bundle;

public interface ShareService {

    /**
     * js bridge 调用的分享功能
     */
    public void startShare(Bundle bundle, OnPublicShareListener listener);
}
