/*
 * Callback with one method, onTouchOutside, taking no arguments.
 */
package com.netease.airticket.view;

/**
 * 触屏滚动接口
 *
 */
public interface TouchOutsideListener {
    void onTouchOutside();
}
