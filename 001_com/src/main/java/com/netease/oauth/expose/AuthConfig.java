/*
 * Abstract config naming one auth channel; each enum constant carries the numeric code used as its
 * key in the handler and callback tables.
 */
package com.netease.oauth.expose;

public abstract class AuthConfig {

	/**
	 * 当前支持的授权渠道
	 */
	public enum AuthChannel {
		UNKNOWN(-1),
		/**
		 * 微信
		 */
		WEIXIN(13),
		/**
		 * QQ
		 */
		QQ(1),

        /**
         * QQ 联合授权
         */
        QQ_UNIONID(29),

        /**
		 * 微博
		 */
		SINAWEIBO(3),
		/**
		 * 支付宝
		 */
		ALIPAY(0);
		
		public int channelCode;

		AuthChannel(int channelCode) {
			this.channelCode = channelCode;
		}
	}

	public abstract AuthChannel getAuthChannel();
	
}
