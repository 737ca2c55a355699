/*
 * Callback receiving the name and id of the contact that was chosen.
 */
package com.netease.huoche.publicservice;

public interface SelectContactCallBack {
	void onContactSelect(String name, String id);
}
