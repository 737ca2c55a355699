/*
 * Shows a share sheet that sends content from the launching Intent to WeChat friends, the WeChat
 * timeline or Weibo, and reports the outcome through the static shareListener. onCreate and
 * onNewIntent run loadIntentData to fill the text, URL and bitmap fields, create the WeChat and
 * Weibo API objects, and register one receiver for SHARE_RESULT_SUCCESS and SHARE_RESULT_FAIL
 * broadcasts. A tap goes from onClick to shareByChannel, which sends either a webpage card or an
 * image depending on the tujing extra. Results arrive either as those broadcasts or through
 * Weibo's onResponse; the handled outcomes call the listener with 1 for success or 0 otherwise and
 * then close the screen.
 */
package com.netease.railwayticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppSession;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.g;
import com.tencent.mm.sdk.openapi.i;

import unnamed.CommonUtils;
import unnamed.ToastUtil;

/**
 * Acts as the click handler for the three share buttons and the close icon, and as the Weibo
 * response handler that handleWeiboResponse calls back into.
 */
public class ShareNewActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private ImageView closeView;
    private LinearLayout wxFriendsLayout, wxCircleLayout,weiboLayout;
    private TextView titleView, descView;

    private String title, description;
    /**
     * Read from the "tujing" extra; when true, every channel sends largeBitmap as an image instead
     * of a link to wxUrl or weiboUrl.
     */
    private boolean tujingEnabled = false;
    /**
     * weiboText and wxText fall back to content when their own extras are empty, and weiboUrl
     * falls back to wxUrl.
     */
    private String content, weiboText, wxText, weiboUrl, wxUrl;
    private String stateTitle, bitmapFile;
    /**
     * largeBitmap is decoded toward 1024 px and thumbBitmap toward 120 px on the longest side;
     * both fall back to the app icon resource when bitmapFile is missing or cannot be decoded.
     */
    private Bitmap largeBitmap, thumbBitmap;

    private d  wxApi;
    /**
     * Cached results of the wxApi checks; checkWxAvailable refreshes them before every WeChat
     * share.
     */
    private boolean wxInstalled, wxTimelineSupported;

    /**
     * Created once; the null checks in onCreate and onNewIntent keep a second receiver from being
     * registered.
     */
    private BroadcastReceiver resultReceiver;

    private IWeiboShareAPI weiboApi;
    /**
     * These three values are read once in onCreate and later decide whether shareToWeibo sends
     * straight to the app or goes through the auth flow.
     */
    private int weiboSdkVersion = 0;
    private boolean weiboAppSupported;
    private boolean weiboAppInstalled;

    /**
     * Static so a caller can set it before this screen starts; every instance reads the same
     * listener until clearShareListener runs.
     */
    public static OnPublicShareListener shareListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_auto);
        initViews();

        // Must run after initViews, because it writes into titleView, descView and weiboLayout.
        loadIntentData();

        wxApi = i.a(this, "YOUR_WX_APP_ID", true);
        if (resultReceiver == null) {
            registerShareReceiver();
        }

        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        weiboSdkVersion = weiboApi.getWeiboAppSupportAPI();
        weiboAppSupported = weiboApi.isWeiboAppSupportAPI();
        weiboAppInstalled = weiboApi.isWeiboAppInstalled();

        // On recreation the launching intent is handed to the Weibo API with this as the handler,
        // so a response carried in that intent can still reach onResponse.
        if (savedInstanceState != null) {
            weiboApi.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onDestroy() {
        // The static listener is cleared so it isn't called after this screen is gone; a screen
        // recreated for a configuration change keeps it.
        unregisterReceiver(resultReceiver);
        if (!isChangingConfigurations()) {
            clearShareListener();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadIntentData reads from getIntent(), so the new intent must be stored first or the old
        // extras would be reloaded.
        setIntent(intent);
        loadIntentData();
        wxApi = i.a(this, "YOUR_WX_APP_ID", true);
        if (resultReceiver == null) {
            registerShareReceiver();
        }
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Passing the intent with this as the handler is how Weibo share results reach onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_show_title);
        descView = (TextView) findViewById(R.id.tv_show_desc);

        wxFriendsLayout = (LinearLayout) findViewById(R.id.layout_wx_friends);
        wxFriendsLayout.setOnClickListener(this);
        wxCircleLayout = (LinearLayout) findViewById(R.id.layout_wx_circle);
        wxCircleLayout.setOnClickListener(this);
        weiboLayout = (LinearLayout) findViewById(R.id.layout_weibo);
        weiboLayout.setOnClickListener(this);

        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    /**
     * 加载intent中获取的数据
     */
    private void loadIntentData() {
        title = getIntent().getStringExtra("title");
        // An empty or missing title shows the fixed "分享至" heading; an empty description hides its
        // view entirely.
        if (TextUtils.isEmpty(title))
            titleView.setText("分享至");
        else
            titleView.setText(title);

        description = getIntent().getStringExtra("desc");
        if (TextUtils.isEmpty(description))
            descView.setVisibility(View.GONE);
        else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(description);
        }

        tujingEnabled = getIntent().getBooleanExtra("tujing", false);

        content = getIntent().getStringExtra("content");
        weiboText = getIntent().getStringExtra("stateWB");
        // For example, with content "A" and no stateWB extra, weiboText becomes "A"; a non-empty
        // stateWB wins over content.
        weiboText = CommonUtils.isEmpty(weiboText) ? content : weiboText;
        wxText = getIntent().getStringExtra("stateWX");
        wxText = CommonUtils.isEmpty(wxText) ? content : wxText;
        wxUrl = getIntent().getStringExtra("wxJumpUrl");
        weiboUrl = getIntent().getStringExtra("wbJumpUrl");
        weiboUrl = CommonUtils.isEmpty(weiboUrl) ? wxUrl : weiboUrl;

        stateTitle = getIntent().getStringExtra("stateTitle");

        bitmapFile = getIntent().getStringExtra("bitmapFile");
        // The same file is decoded twice, at two target sizes, so the image share and the
        // thumbnail each get a bitmap scaled for their use.
        if (!CommonUtils.isEmpty(bitmapFile)) {
            largeBitmap = decodeSampledBitmap(bitmapFile, 1024);
            thumbBitmap = decodeSampledBitmap(bitmapFile, 120);
        }
        // A null largeBitmap means the file was unreadable or had no valid bounds, so the app icon
        // replaces it.
        if (largeBitmap == null || CommonUtils.isEmpty(bitmapFile))
            largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon_white);
        if (thumbBitmap == null || CommonUtils.isEmpty(thumbBitmap)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The sample size comes from largeBitmap's longest side; for a 512 px side the loop
            // gives 256, 128, 64, so the icon is decoded at 1/8 scale.
            options.inSampleSize = calculateSampleSize(Math.max(largeBitmap.getWidth(), largeBitmap.getHeight()), 120);
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appicon_white, options);
        }

        // The hideWeibo extra removes the Weibo button; the WeChat buttons are always shown.
        if (getIntent().getBooleanExtra("hideWeibo", false))
            weiboLayout.setVisibility(View.GONE);
    }

    private Bitmap decodeSampledBitmap(String file, int neededSize) {
        Bitmap bitmap = null;
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; if the file
        // cannot be read they stay at zero or below and null is returned.
        BitmapFactory.decodeFile(file, options);

        // Calculate inSampleSize
        if (options.outWidth > 0 && options.outHeight > 0) {
            // Decode bitmap with inSampleSize set
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = false;
            // The longest side drives the sample size, so both dimensions end up at or below the
            // target after subsampling.
            decodeOptions.inSampleSize = calculateSampleSize(Math.max(options.outWidth, options.outHeight), neededSize);
            bitmap = BitmapFactory.decodeFile(file, decodeOptions);
        }
        return bitmap;
    }

    /**
     * Doubles the sample size until the halved length is at or below the target, giving powers of
     * two; for example 3000 toward 1024 goes 1500 then 750, returning 4. A zero or negative size
     * returns 1.
     */
    private int calculateSampleSize(int originSize, int targetSize) {
        int inSampleSize = 1;
        if (originSize > 0 && targetSize > 0) {
            while (originSize > targetSize) {
                originSize /= 2;
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 注册广播接收器
     */
    private void registerShareReceiver() {
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The channel extra is concatenated onto "", so a missing extra reaches the
                // listener as the text "null"; either recognised action closes the screen.
                if (intent != null && intent.getAction().equals("SHARE_RESULT_SUCCESS")) {
                    if (null != shareListener) {
                        shareListener.onShare(1, "" + intent.getStringExtra("channel"));
                    }
                    finish();
                } else if (intent != null && intent.getAction().equals("SHARE_RESULT_FAIL")) {
                    if (null != shareListener) {
                        shareListener.onShare(0, "" + intent.getStringExtra("channel"));
                    }
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SHARE_RESULT_SUCCESS");
        filter.addAction("SHARE_RESULT_FAIL");
        this.registerReceiver(resultReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_wx_friends:
                // All three share buttons pass the same tujingEnabled flag, so one intent extra
                // switches every channel between link and image mode.
                shareByChannel("wechat_friends", tujingEnabled);
                break;
            case R.id.layout_wx_circle:
                shareByChannel("wechat_circle", tujingEnabled);
                break;
            case R.id.layout_weibo:
                shareByChannel("weibo", tujingEnabled);
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }

    }

    @SuppressLint("InflateParams")
    private void shareByChannel(String channel, boolean tujing) {
        if (channel.equals("weibo")) {
            shareToWeibo(tujing);
        } else if (channel.contains("wechat")) {
            if (!checkWxAvailable())
                return;
            if (channel.equals("wechat_friends")) {
                if (!tujing) {
                    shareWebpageToWx(stateTitle, wxText, false);
                } else {
                    shareImageToWx(stateTitle, wxText, false);
                }
            } else {
                if (!tujing) {
                    shareWebpageToWx(stateTitle, wxText, true);
                } else {
                    shareImageToWx(stateTitle, wxText, true);
                }
            }
        }
    }

    private boolean checkWxAvailable() {
        // If wxApi is null the cached flags are reused; both default to false, so the first share
        // would show the not-installed toast.
        if (wxApi != null) {
            wxInstalled = wxApi.b();
            wxTimelineSupported = wxApi.c();
        }
        // The install check comes first, so at most one toast is shown per tap.
        if (!wxInstalled) {
            showToast("您还没有安装微信,暂不支持此功能!");
            return false;
        } else if (!wxTimelineSupported) {
            showToast("您安装的微信版本不支持当前API!");
            return false;
        }
        return true;
    }

    private void shareWebpageToWx(String title, String desc, boolean timelineCb) {
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = wxUrl;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.thumbData = com.tencent.mm.sdk.platformtools.i.a(thumbBitmap, false);
        // An empty title gets a default chosen by timelineCb, for example "分享给微信好友" for friends.
        title = CommonUtils.isEmpty(title) ? (timelineCb ? "分享到微信朋友圈" : "分享给微信好友") : title;
        // A timeline message uses desc as its title, while a friends message uses the title, so
        // the description text also appears in the title slot on the timeline.
        wxMediaMessage.title = timelineCb ? desc : title;
        wxMediaMessage.description = desc;
        g.a req = new g.a();
        req.a_3 = buildTransactionId("webpage");
        req.b = wxMediaMessage;
        req.c = timelineCb ? 1 : 0;
        wxApi.a(req);
    }

    private void shareImageToWx(String title, String desc, boolean timelineCb) {
        WXImageObject wxImageObject = new WXImageObject();
        // The full-size largeBitmap is sent as the image, and thumbBitmap as the preview; unlike
        // the webpage case the title is not swapped for the description.
        wxImageObject.imageData = com.tencent.mm.sdk.platformtools.i.a(largeBitmap, false);
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
        wxMediaMessage.thumbData = com.tencent.mm.sdk.platformtools.i.a(thumbBitmap, false);
        wxMediaMessage.title = CommonUtils.isEmpty(title) ? (timelineCb ? "分享到微信朋友圈" : "分享给微信好友") : title;
        wxMediaMessage.description = desc;
        g.a req = new g.a();
        req.a_3 = buildTransactionId("img");
        req.b = wxMediaMessage;
        req.c = timelineCb ? 1 : 0;
        wxApi.a(req);
    }

    private String buildTransactionId(String type) {
        // Appends the current milliseconds to the type, so "img" at time 123 gives "img123"; a
        // null type yields only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToWeibo(Boolean shareLongPic) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Link mode builds a webpage card whose description is content, or weiboText when content
        // is empty.
        if (!shareLongPic) {
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = content;
            if (TextUtils.isEmpty(content)) {
                mediaObject.description = weiboText;
            }

            // 设置网页对象的缩略图
            mediaObject.setThumbImage(thumbBitmap);
            mediaObject.actionUrl = weiboUrl;
            mediaObject.defaultText = weiboText;
            weiboMessage.mediaObject = mediaObject;
        } else {
            // Image mode sends largeBitmap together with a text object instead of a link.
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(largeBitmap);
            weiboMessage.imageObject = imageObject;

            TextObject textObject = new TextObject();
            textObject.title = title;
            textObject.text = weiboText;
            textObject.description = content;
            weiboMessage.textObject = textObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The request goes straight to the app only when it is installed, reports support and its
        // API version is above 10351; otherwise it goes through AuthInfo with the stored token.
        if (weiboAppInstalled && weiboAppSupported && weiboSdkVersion > 10351) {
            weiboApi.sendRequest(this, request);
        } else {
            AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "redirect.example", "");
            // An empty token is sent when no stored token exists or the stored one is no longer
            // valid.
            String token = "";
            Oauth2AccessToken accessToken = AppSession.getInstance().loadWeiboToken();
            if (accessToken != null && accessToken.isSessionValid()) {
                token = accessToken.getToken();
            }

            weiboApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException e) {

                }

                @Override
                public void onComplete(Bundle bundle) {
                    // A valid new token is stored for later shares; an invalid one clears the
                    // stored token and asks the user to authenticate again.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    if (newToken.isSessionValid()) {
                        AppSession.getInstance().saveWeiboToken(newToken);
                    } else {
                        AppSession.getInstance().saveWeiboToken((Oauth2AccessToken) null);
                        showToast("微博认证失败，请重新认证");
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Must be called before this screen is started for the caller to receive share outcomes.
     */
    public static void setShareListener(OnPublicShareListener listener) {
        shareListener = listener;
    }

    public static void clearShareListener() {
        shareListener = null;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Codes 0, 1 and 2 map to success, cancel and failure as the toasts show; only 0 reports
        // success. Any other code leaves the screen open and calls no listener.
        switch (baseResponse.errCode) {
            case 0:
                showToast("分享成功");
                if (null != shareListener) {
                    shareListener.onShare(1, "weibo");
                }
                finish();
                break;
            case 1:
                showToast("取消分享");
                if (null != shareListener) {
                    shareListener.onShare(0, "weibo");
                }
                finish();
                break;
            case 2:
                showToast("分享失败");
                if (null != shareListener) {
                    shareListener.onShare(0, "weibo");
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through here, so all of them use the same exit animation right
        // after finishing.
        overridePendingTransition(R.anim.activity_remain_stay, R.anim.zoomout);
    }

    public void showToast(String Message) {
        ToastUtil.showToast(this, Message);
    }
}
