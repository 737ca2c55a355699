/*
 * A WebView for SubTabWebViewActivity that configures itself in its constructor and acts as its
 * own download listener. initSettings turns on JavaScript, zoom, DOM storage and related options,
 * and turns caching off. It also appends a tag carrying AppConfig.VERSION to the user agent and
 * sets HTTP auth credentials from the proxy host and port when a proxy exists. Download requests
 * open the URL through an ACTION_VIEW intent while canDownload is true.
 */
package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.httpclient.ProxyAddress;
import com.common.util.CommonUtil;
import unnamed.NetworkHelper;
import com.netease.railwayticket.model.AppConfig;

public class SubTabWebViewActivity$NTESWebViewContent extends WebView implements
		DownloadListener {
	final SubTabWebViewActivity activity;

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype,
			long contentLength) {
		if (CommonUtil.isEmpty(url))
			return;
		// An empty url, or canDownload set to false, drops the request with no message;
		// setCanDownload can change this at any time.
		if (canDownload && getContext()!=null) {
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(i);
		}
	}

	public SubTabWebViewActivity$NTESWebViewContent(SubTabWebViewActivity activity, Context context) {
		super(context);
		this.activity = activity;
		initSettings();
	}

	/**
	 * The initializer runs right after super(context), so the flag is already true when
	 * initSettings registers the download listener.
	 */
	protected boolean canDownload = true;

	public void setCanDownload(boolean can) {
		canDownload = can;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initSettings() {
		WebSettings settings = getSettings();
		// All of these calls share one try block, so an exception from any of them skips every
		// later setting in the block, including the user-agent change.
		try {
			settings.setAllowFileAccess(true);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportMultipleWindows(true);
			settings.setSupportZoom(true);
			settings.setGeolocationEnabled(true);
			settings.setBuiltInZoomControls(true);
			// setDisplayZoomControls exists only from API 11 onward, so older devices skip it.
			if (NetworkHelper.getInstance().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				settings.setDisplayZoomControls(false);
			}
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLoadWithOverviewMode(true);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setUseWideViewPort(true);
			settings.setSavePassword(true);

			settings.setDomStorageEnabled(true);
			setVerticalScrollBarEnabled(false);
			String userAgent = settings.getUserAgentString();
			userAgent = userAgent + " Train163Internal("
					+ AppConfig.VERSION + ")";
			settings.setUserAgentString(userAgent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkHelper proxyManager = NetworkHelper.getInstance();
		if (proxyManager.hasProxy(getContext())) {
			ProxyAddress proxyAddress = proxyManager.getProxyInfo(
					getContext()).getAddress();
			try{
				setHttpAuthUsernamePassword(proxyAddress.getHost(),
						"" + proxyAddress.getPort(), "", "");
			}catch(Exception e){}
		} else {
			try{
			setHttpAuthUsernamePassword("", "", "", "");
			}catch(Exception e){}
		}
		setDownloadListener(this);
	}
}
