/*
 * Per-channel auth handler contract; cleanup runs when AuthCapability releases its handlers.
 */
package com.netease.oauth.expose;

import com.netease.loginapi.expose.Reserved;

/**
 * 某渠道授权处理业者
 * 
 */
public interface AuthHandler extends Reserved {

	public void cleanup();

}
