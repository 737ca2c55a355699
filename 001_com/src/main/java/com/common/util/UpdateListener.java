/*
 * Callbacks through which VersionUpdater.checkVersion reports the result of its version
 * comparison.
 */
package com.common.util;

public interface UpdateListener {
    /**
     * 有新版本
     */
    public void onNewVersion();

    /**
     * 没有新版本
     */
    public void onNoNewVersion();

    /**
     * 需要强制升级
     */
    public void onForceUpdate();
}
