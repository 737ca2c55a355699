/*
 * Callback that AppContext.setDateText fires after storing new date text, when a listener is set.
 */
package com.netease.railwayticket.context;

/**
 * 日期文本变化时的回调
 */
public interface ValueChangeListener {
	void onDateChanged();
}
