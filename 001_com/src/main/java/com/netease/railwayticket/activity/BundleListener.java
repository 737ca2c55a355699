/*
 * Single-method callback interface; implementers put the action to run in perform.
 */
package com.netease.railwayticket.activity;

public interface BundleListener {
    void perform();
}
