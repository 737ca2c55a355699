package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.async_http.BaseResponse;
import com.common.async_http.ResponseCallback;
import com.common.httpclient.ProxyAddress;
import com.netease.JSBridge.LDJSActivityInterface;
import com.netease.JSBridge.LDJSService;
import com.netease.huoche.publicservice.GetTicketUrlListener;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.LoginCallback;
import com.netease.huoche.publicservice.NTESLoginService;
import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.request.BannerActivityRequest;
import com.netease.railwayticket.view.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.CommonUtils;
import com.common.util.DeepLinkUtil;
import unnamed.LocationHelper;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ImageDownloader;
import unnamed.FileCache;
import unnamed.NetworkHelper;
import unnamed.CoordinateTransform;

public class SubTabWebViewActivity extends BaseActivity implements View.OnClickListener, BDLocationListener, LDJSActivityInterface, OnPublicShareListener {
	/**
	 * Current page view; onCreateWindow swaps it for a new one, so code reads this field rather
	 * than keeping its own reference.
	 */
	private NTESWebViewContent webView;
	/**
	 * Starts as the intent action, may gain a deviceId parameter or be replaced by a ticket URL,
	 * and is reloaded after a login with no jump target.
	 */
	private String url;
	protected LDJSService jsService;
	private TextView rightTextView;
	/**
	 * Script passed in the intent; onPageFinished runs it once after scriptDelay seconds, then
	 * clears it so later pages do not run it again.
	 */
	private String script;
	private int scriptDelay;
	/**
	 * Set by checkPaySuccess and never cleared, so once the success page is seen the back key and
	 * back button no longer ask for confirmation.
	 */
	private boolean paySuccess = false;
	private boolean isPayPage = false;
	private boolean isRegPage = false; // 邮箱注册页面
	private String latitude = "";
	private String longitude = "";
	private String stateYX;// 易信分享结果
	private String stateWX;// 微信分享结果
	private String stateWB;// 微博分享结果
	private String stateSMS;// 短信分享结果
	private String shareTitle;
	private String imageUrl;
	private String wxJumpUrl;
	private String yxJumpUrl;
	/**
	 * Target taken from a login link's jumpurl parameter; after a successful login it is loaded
	 * once and reset to empty.
	 */
	private String jumpUrl = "";
	/**
	 * Picks the main tab to return to: 2001 goes to tab 2, 2000 to tab 1, any other value to tab
	 * 0.
	 */
	private int payProduct;
    /**
     * Runs the delayed page setup; onDestroy removes its pending callbacks, so setup is dropped if
     * the activity closes within the delay.
     */
    @SuppressLint("HandlerLeak")
	private final Handler handler = new Handler();
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		initWebView();

		// Page setup runs 100 ms after initWebView has placed the view as content.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				createLoadingDialog();
			}
		}, 100);
	}

	/**
	 * Performs the delayed page setup: reads the intent, sets up the right title button, creates
	 * the JS service and starts the load.
	 */
	private void createLoadingDialog() {
		rightTextView = getRightText();

		url = getIntent()
				.getAction();
		if (CommonUtils.isEmpty(url)) {
			showToast("页面地址好像不太对，请重试");
			finish();
			return;
		}

		// If the address has no host, getHost returns null and the contains call throws; the catch
		// then keeps the address as it is.
		try {
			Uri uri = Uri.parse(url);
			if (uri.getHost().contains("trip.ticketsite.example")) {
				url = appendDeviceId();
			}
		} catch (Exception e) {
		}

		String title = getIntent()
				.getStringExtra("title");
		String activityId = getIntent().getStringExtra("activityId");
		String type = getIntent().getStringExtra("type");
		isPayPage = getIntent().getBooleanExtra("isPayPage", false);
		isRegPage = getIntent().getBooleanExtra("isReg", false);
		payProduct = getIntent().getIntExtra("payProduct", 0);
        script = getIntent().getStringExtra("script");
        scriptDelay = getIntent().getIntExtra("script_delay", 1);

		// With no type and not the game page the button is hidden; a type containing "Activity"
		// plus an activityId makes it a share button; every other case, including the game page
		// with no type, removes it.
		if (type == null &&
			 !url.contains("huoche/game.html")) {
			rightTextView.setVisibility(View.INVISIBLE);
		} else {
			if (type != null && type.contains("Activity") && !TextUtils.isEmpty(activityId)) {
				rightTextView.setText("分享");
				rightTextView.setTextColor(getResources().getColor(R.color.orange));
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setCompoundDrawables(null, null, null, null);
				rightTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openShare();
					}
				});
				requestBanner(activityId);
			} else {
				rightTextView.setVisibility(View.GONE);
			}
		}

		// Created only once here; onCreateWindow builds a new one bound to the new view.
		if (jsService == null) {
			jsService = new LDJSService(webView, this, "PluginConfig.json");
		}

		// Hotel pages replace the button with an order icon whose clicks go to this activity's
		// onClick, and they show a close icon on the back button.
		if (url.contains("http://u.ctrip.com/union/")
				|| url.contains("trip.ticketsite.example/huoche/ctripHotelList.do")) {
			rightTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.hotel_order),
							null, null, null);
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
			backButton.setImageResource(R.drawable.close_white);
			setTitleText("酒店预订");
		} else if (!CommonUtils.isEmpty(title)) {
			setTitleText(title);
		}

		// On that host the page waits for a location fix; onReceiveLocation then loads an address
		// built from the coordinates.
		if (CommonUtils.isNotEmpty(url) && url.contains("kuaidadi.com")) {
			LocationHelper.getInstance().registerListener((BDLocationListener) this);
			LocationHelper.getInstance().requestLocation();
		}

		final byte[] params = getIntent()
					.getByteArrayExtra("params");

		if (!CommonUtils.isEmpty(url)) {
            final NTESLoginService loginService = BundleContextFactory.getInstance().getNTESLoginService();
            final String urlHost = Uri.parse(url).getHost();
            // When signed in and the host ends with the site domain, except the ticket-login page
            // itself, the login service is asked for a ticket URL. Success replaces url and
            // failure keeps it; both callbacks start the same single load.
            if (loginService != null && loginService.isNtesUrsLogin() && urlHost != null && urlHost.endsWith(".ticketsite.example") &&
                    !url.contains("reg.ticketsite.example/services/ticketlogin")) {
                loginService.getWebTicketUrl(url, new GetTicketUrlListener() {
                    @Override
                    public void onSuccess(final String newTicketUrl) {
                        url = newTicketUrl;
                        loadUrlWithParams(params);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        loadUrlWithParams(params);
                    }
                });
            } else {
                loadUrlWithParams(params);
            }
		} else {
			showToast("错误的地址");
			finish();
		}
	}

    /**
     * Reads the url field at call time, so any ticket URL must be stored before this runs.
     */
    private void loadUrlWithParams(byte[] params) {
        if (params != null) {
            webView.postUrl(url, params);
        } else {
            webView.loadUrl(url);
        }
    }

	/**
	 * On success the share fields are copied only when the banner has an image URL, yet the button
	 * is shown for any successful response.
	 */
	private void requestBanner(String activityId) {
		BannerActivityRequest request = new BannerActivityRequest(activityId);
		request.StartRequest(new ResponseCallback() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response != null && response.isSuccess()) {
					BannerActivityRequest.BannerActivityResponse banner = (BannerActivityRequest.BannerActivityResponse) response;
					
					if (banner.getImageUrl() != null) {
						imageUrl = banner.getImageUrl();
						stateSMS = banner.getStateSMS();
						stateWB = banner.getStateWB();
						stateWX = banner.getStateWX();
						stateYX = banner.getStateYX();
						wxJumpUrl = banner.getWxJumpUrl();
						yxJumpUrl = banner.getYxJumpUrl();
						shareTitle = banner.getTitle();
					}
					rightTextView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Creates the view with both clients and sets it as content; it has to run before setup,
	 * because the JS service binds to this view.
	 */
	private void initWebView() {
		webView = new NTESWebViewContent(this);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		setExContentView(webView);
	}

	/**
	 * The pay flag is checked first, so a page flagged as both shows the pay text. The dialog
	 * cannot be cancelled, so one button must be pressed. Confirming on a pay page logs an event
	 * and opens the tab chosen by payProduct; otherwise it finishes. Any exception while building
	 * the dialog is swallowed.
	 */
	private void showExitConfirm() {
		try {
			String title = "";
			String message = "";
			if (isPayPage) {
				title = "确定要放弃支付订单？";
				message = "您可在帐户订单中查看并继续支付";
			} else if (isRegPage) {
				title = "温馨提示";
				message = "确定要放弃注册本站邮箱帐号？";
			}
			new AlertDialog.Builder(this).setTitle(title)
					.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (isPayPage) {
								Analytics.logEvent("pay_back_button");
								if (payProduct == 2001) {
									goToMainTab(2);
								} else if (payProduct == 2000) {
									goToMainTab(1);
								} else {
									goToMainTab(0);
								}
							} else {
								finish();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(false).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Checks run in order: no history on an unpaid pay page or a registration page asks to
	 * confirm; a paid pay page goes to its tab; the payment QR address uses default handling;
	 * history on a non-taxi address goes back; anything else is default. For example, an unpaid
	 * pay page with history steps back in the page without asking.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (!webView.canGoBack() && ((isPayPage && !paySuccess) || isRegPage)) {
				showExitConfirm();
			} else if (isPayPage && paySuccess) {
				if (payProduct == 2001) {
					goToMainTab(2);
				} else if (payProduct == 2000) {
					goToMainTab(1);
				} else {
					goToMainTab(0);
				}
			} else {
				if (this.url != null && this.url.contains("https://qr.alipay.com/")) {
					handled = super.onKeyDown(keyCode, event);
				} else if (webView.canGoBack() && this.url != null && !this.url.contains("kuaidadi.com")){
					webView.goBack();
				} else {
					handled = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	
	/**
	 * Returns whether the deep link was opened; false lets the link fall through to the generic
	 * scheme handling.
	 */
	private boolean handleThirdPartyScheme(String url) {
		return DeepLinkUtil.openDeepLink(this, url);
	}

	/**
	 * Called on both page start and page finish; the isFinishing check keeps the second call from
	 * finishing again.
	 */
	private void closeOnAlipayPage(String url) {
		if (url != null && AppUtils.isAlipayInstalled(this)
                && (url.contains("https://mobilecodec.alipay.com/client_download.htm")
                    || url.contains("alipayqr://platformapi/startapp"))
                && !isFinishing()) {
			// finishing when alipay is installed
			finish();
		}
	}

	/**
	 * A match counts as handled in shouldOverrideUrlLoading, so the link is consumed with no
	 * navigation.
	 */
	private boolean isOrderDetailUrl(String url) {
		final String urlPrefix = "train163://12306orderdetail";
		boolean isDetailUrl = url.startsWith(urlPrefix);
		return isDetailUrl;
	}

	private boolean handleShareScheme(String url) {
		String sharePrefix = "train163://share";
		boolean isShare = false;
		if (url.startsWith(sharePrefix)) {
			isShare = true;
			parseShareUri(url);
		}
		return isShare;
	}

	/**
	 * Parameters missing from the link become null and overwrite any values loaded from the
	 * banner.
	 */
	private void parseShareUri(String shareUrl) {

		if (CommonUtils.isNotEmpty(shareUrl)) {
			Uri shareUri = Uri.parse(shareUrl);
			imageUrl = shareUri.getQueryParameter("imageUrl"); // URL
			stateSMS = shareUri.getQueryParameter("stateSMS");// 短信分享结果
			stateWB = shareUri.getQueryParameter("stateWB");// 微博分享结果
			stateWX = shareUri.getQueryParameter("stateWX");// 微信分享结果
			stateYX = shareUri.getQueryParameter("stateYX");// 易信分享结果
			wxJumpUrl = shareUri.getQueryParameter("wxJumpUrl");
			yxJumpUrl = shareUri.getQueryParameter("yxJumpUrl");
			shareTitle = shareUri.getQueryParameter("title");
			openShare();
		}
	}

	/**
	 * Nothing happens unless the image downloads. A saved file (return 0) is passed by path,
	 * otherwise an empty path. This activity is registered as the share listener, so the result
	 * arrives through onShare.
	 */
	private void openShare() {
			ImageDownloader.download(0, null, imageUrl, new ImageDownloader.ImageDownloadCallback() {
				@Override
				public void onRecievedImage(Bitmap bitmap) {
					if (bitmap != null) {
						int ret = FileCache.saveBitmap(bitmap, "share_banner_ac.jpg");
						Intent intent = new Intent();
						ShareNewActivity.setShareListener(SubTabWebViewActivity.this);
						intent.setClass(SubTabWebViewActivity.this, ShareNewActivity.class);
						intent.putExtra("title", "分享至");
						intent.putExtra("tujing", false);
						intent.putExtra("imageUrl", imageUrl);
						intent.putExtra("stateWB", stateWB);
						intent.putExtra("stateWX", stateWX);
						intent.putExtra("wxJumpUrl",wxJumpUrl);
						intent.putExtra("stateTitle",shareTitle);
						if (ret == 0) {
							intent.putExtra("bitmapFile", FileCache.cacheDir + "share_banner_ac.jpg");
						} else {
							intent.putExtra("bitmapFile", "");
						}
						startActivityForResult(intent, 1000);
					}
				}
			});
	}

	/**
	 * Returns true for both login prefixes even if no login is started. The nteslogin branch
	 * reloads in its callback; the urslogin branch reloads in onActivityResult with request code
	 * 1001.
	 */
	private boolean handleLoginScheme(String url) {
		final String nteslogin = "train163://nteslogin";
		final String urslogin  = "train163://urslogin";
		boolean handled = true;

		if (url.startsWith(nteslogin)) {
            HuocheExportService service = BundleContextFactory.getInstance().getHuocheExportService();
            if (service != null) {
                service.launchTrainLogin(null, new LoginCallback() {
                    @Override
                    public void onLoginResult(boolean success) {
                        if (success) {
                            if (CommonUtils.isNotEmpty(jumpUrl)) {
                                webView.loadUrl(jumpUrl);
                                jumpUrl = "";
                            } else {
                                webView.loadUrl(SubTabWebViewActivity.this.url);
                            }
                        }
                    }
                });
            }

			// jumpUrl is stored after the login starts, and the callback reads the field only when
			// it fires.
			Uri uri = Uri.parse(url);
			this.jumpUrl = uri.getQueryParameter("jumpurl");
        } else if (url.startsWith(urslogin)) {
            startActivityForResult(new Intent(this, NtesMobileLoginActivity.class), 1001);
			Uri uri = Uri.parse(url);
			this.jumpUrl = uri.getQueryParameter("jumpurl");
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * Only this one number is handled here; other tel links go on to the deep-link and generic
	 * scheme handling.
	 */
	private boolean handleDialScheme(String url) {
		boolean handled = false;

		if(url.contains("tel:400-000-0000")){
			Intent callIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse(url));
			startActivity(callIntent);
			handled = true;
		}

		return handled;
	}

	/**
	 * Called before any scheme handling, so a success address counts even when another handler
	 * consumes it.
	 */
	private void checkPaySuccess(String url) {
		if (!CommonUtils.isEmpty(url)
				&& ((url.contains("/trip.ticketsite.example/order/pay_success.do")
						|| url.contains("/flight/pay_success.do")))) {
			paySuccess = true;
		}
	}

	/**
	 * Same pay and registration logic as the back key, but it does not look at page history.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			if ((isPayPage && !paySuccess) || isRegPage) {
				showExitConfirm();
			} else if (isPayPage && paySuccess) {
				if (payProduct == 2001) {
					goToMainTab(2);
				} else if (payProduct == 2000) {
					goToMainTab(1);
				} else {
					goToMainTab(0);
				}
			} else {
				finish();
			}
		}
	}
	
	/**
	 * Only a successful mobile login (1001) reloads; the share request (1000) is ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (CommonUtils.isNotEmpty(jumpUrl)) {
                webView.loadUrl(jumpUrl); // jump to jumpUrl
				jumpUrl = "";
            } else {
                webView.loadUrl(url);
            }
        }
    }
	
	/**
	 * Drops the pending setup and stops location updates for this activity.
	 */
	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		LocationHelper.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			checkPaySuccess(url);

			boolean handled = true;

			// The first handler that matches wins; the empty branches leave handled true, so the
			// link is consumed.
			if (handleShareScheme(url)) {
			} else if(isOrderDetailUrl(url)) {
			} else if (handleLoginScheme(url)) {
			} else if (handleDialScheme(url)) {
			} else if (url.startsWith("ldjsbridge")) {
				jsService.handleURLFromWebview(url);
			} else if (handleThirdPartyScheme(url)) {
			} else {
				// The "http" prefix also covers https. If no app takes the intent, the exception
				// is swallowed and the link falls to default handling.
				if (!url.startsWith("http")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
						return handled;
					} catch (Exception e) {}
				}
				
				// The default returns false, so the page view loads the address itself.
				handled = super.shouldOverrideUrlLoading(view, url);
			}
			
			return handled;
		}

		/**
		 * Outside hotel pages the right button is hidden on each navigation. jsReady is reset so
		 * that onPageFinished fires the bridge ready event again for this page.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProgress();
			if (!url.contains("http://u.ctrip.com/union/")
					&& !url.contains("trip.ticketsite.example/huoche/ctripHotelList.do")) {
				getRightText().setVisibility(View.GONE);
			}
			try {
				jsService.onWebPageStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsReady = false;
			closeOnAlipayPage(url);
			checkEpayStatus(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A taxi address that already carries coordinates is the one built in
			// onReceiveLocation, so the loading indicator is dismissed.
			if(url.contains("api.kuaidadi.com")){
				if(url.contains("longitude=")){
					//说明已经传了经纬度了
					dismissLoading();
				}
			}
			hideProgress();
			super.onPageFinished(view, url);
			if (script != null) {
                // With the default scriptDelay of 1 the script runs 1000 ms after the page
                // finishes; the payment-app check runs only when no script is pending.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + script);
                        script = null;
                    }
                }, scriptDelay * 1000);
            } else {
                closeOnAlipayPage(url);
            }
			if (!jsReady) {
				jsService.readyWithEventName("LDJSBridgeReady");
				jsReady = true;
			}

			// The page title replaces any title set from the extras or the hotel check.
			setTitleText(webView.getTitle());
		}

	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// The choice is passed with retain set to false, so the permission is not remembered
			// and the prompt comes back on the next request.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			new AlertDialog.Builder(SubTabWebViewActivity.this)
					.setTitle("系统提示")
					.setMessage(origin + " 请求获取您的位置")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					}).setCancelable(false).show();
		} 

		/**
		 * Returning true makes the page wait for confirm or cancel from the dialog buttons.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setTitle("系统提示")
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setTitle("系统提示")
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).show();
			return true;
		}

		/**
		 * The new window fully replaces the current view, the field and the JS service, so later
		 * loads, back keys and bridge calls act on the new window. The new view is handed back
		 * through the transport message.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			NTESWebViewContent wv = new NTESWebViewContent(view.getContext());
			webView = wv;
			setExContentView(wv);
			wv.setWebChromeClient(new MyWebChromeClient());
			wv.setWebViewClient(new MyWebViewClient());
			jsService = new LDJSService(wv, SubTabWebViewActivity.this, "PluginConfig.json");

			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(wv);
			resultMsg.sendToTarget();

			return true;
		}

	}
	
	/**
	 * Shared by both clients: cleared on page start and set once the ready event is sent.
	 */
	private boolean jsReady = false;

	/**
	 * Downloads open an ACTION_VIEW intent for the file address while canDownload is true, which
	 * is the default.
	 */
	public class NTESWebViewContent extends WebView implements DownloadListener {
		protected boolean canDownload = true;
		
		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype, long contentLength) {
			// Inside this view class getContext is the view's own method, not the activity's
			// override below.
			if (!CommonUtils.isEmpty(url) && canDownload && getContext() != null) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
			}
		}
		
		public NTESWebViewContent(Context context) {
			super(context);
			applySettings();
		}


		public void setCanDownload(boolean canDownload) {
			this.canDownload = canDownload;
		}
		
		@SuppressLint("SetJavaScriptEnabled")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void applySettings() {
			WebSettings wvs = getSettings();
			try {  
				wvs.setAllowFileAccess(true);  
				wvs.setJavaScriptEnabled(true);  
				wvs.setJavaScriptCanOpenWindowsAutomatically(true);  
				wvs.setSupportMultipleWindows(true);  
				wvs.setSupportZoom(true);  
				wvs.setGeolocationEnabled(true);
				wvs.setBuiltInZoomControls(true);
				if (NetworkHelper.getInstance().getSdkVersion() >= 11) {
					wvs.setDisplayZoomControls(false);
				}
				wvs.setTextSize(WebSettings.TextSize.NORMAL);
				wvs.setPluginState(WebSettings.PluginState.ON);
				wvs.setLoadWithOverviewMode(true);
				wvs.setCacheMode(WebSettings.LOAD_NO_CACHE);
				wvs.setUseWideViewPort(true);
				wvs.setSavePassword(true);
				wvs.setDomStorageEnabled(true);
				setVerticalScrollBarEnabled(false);
				
				// Adds an app token with the version to the default user agent.
				wvs.setUserAgentString(wvs.getUserAgentString() + " Train163Internal(" + AppConfig.VERSION + ")");
			} catch (Exception e) {  
				e.printStackTrace();  
			}  

			// With a WAP proxy, empty credentials are stored for the proxy host and port;
			// otherwise for an empty host.
			final NetworkHelper deviceInfo = NetworkHelper.getInstance();
			if (deviceInfo.hasWapProxy(getContext())) {
				ProxyAddress proxy = deviceInfo.getProxyInfo(getContext()).getProxy();
				try {
					setHttpAuthUsernamePassword(proxy.getHost(), "" + proxy.getPort(),
							"", "");
				} catch (Exception e) {}
			} else {
				try {
					setHttpAuthUsernamePassword("", "", "", "");
				} catch (Exception e) {}
			}

			setDownloadListener(this);
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Returns the session context, not the activity; getActivity supplies the activity.
	 */
	@Override
	public Context getContext() {
		return AppSession.getInstance().getContext();
	}

	private String appendDeviceId() {
		final String deviceIdParam = "deviceId=";
		StringBuffer sb = new StringBuffer(url);
		if (!sb.toString().contains(deviceIdParam)) {
			// If there are no question mark, then append question mark.
			if (sb.indexOf("?") == -1) {
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(deviceIdParam);
			try {
				String deviceId = NetworkHelper.getInstance().getImei(this);
				String encodedDeviceId = URLEncoder.encode(deviceId, "utf-8");
				sb.append(encodedDeviceId);
			} catch (UnsupportedEncodingException e) {
                e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Only request code 1 runs the page's success tip; other codes are ignored.
	 */
	@Override
	public void onShare(int requestCode, String result) {
		if (requestCode == 1) {
			webView.loadUrl("javascript:Core.showSuccessTip()");
		}
	}

	/**
	 * Valid fixes are converted with CoordinateTransform.toWgs84 and put into a fixed page
	 * address. The phone number is added URL-encoded when present. Because this address contains
	 * "longitude=", onPageFinished later dismisses the loading indicator.
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (LocationHelper.isValidLocation(bdLocation)) {
			CoordinateTransform.LatLng trans = CoordinateTransform.toWgs84(bdLocation.getLatitude(), bdLocation.getLongitude());
			latitude = Double.toString(trans.getLat());
			longitude = Double.toString(trans.getLng());

			TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNumber = telephonyManager != null ? telephonyManager.getLine1Number() : null;

			String locationUrl = "http://api.kuaidadi.com:9898/taxi/h5/index.htm?source=SOURCE_ID_PLACEHOLDER&key=API_KEY_PLACEHOLDER&home400=true&longitude="
					+ longitude + "&latitude="
					+ latitude;
			if (!CommonUtils.isEmpty(phoneNumber)) {
				try {
					locationUrl += "&mobile=" + URLEncoder.encode(phoneNumber, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			webView.loadUrl(locationUrl);
		}
	}

	/**
	 * Finishes 4000 ms after this notify page starts loading. The handler is local, so onDestroy
	 * does not cancel it, and the isFinishing check skips a second finish.
	 */
	private void checkEpayStatus(final String url) {
		if (url != null && url.contains("https://kyfw.12306.cn/opn/enotify/epayStatus?")) {
			final int DELAY = 4000;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						finish();
					}
				}
			}, DELAY);
		}
	}

}
