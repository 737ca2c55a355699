package com.netease.plugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.NtesMobileLoginActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.activity.TicketExplainActivtiy;
import com.netease.tech.uibus.UIRouter;
import com.zxing.activity.GenerateQRActivity;

import org.elteria.apkplug.service.StartActivityService;

public class HostUIRouter implements UIRouter {

    private final String PACKAGE_NAME     = "com.netease.railwayticket";
    private final String SCHEME           = "train163";
    private final String SCHEME1          = "hc163";
    private final String URS_LOGIN           = "urslogin";
    private final String GENERATE_QR         = "generateQR";
    private final String TICKET_EXPLAIN      = "ticketExplain";
    private final String SUB_TAB_WEBVIEW = "subWebview";
    private final String ORDER_TAB = "orderTab";
    private final String TRAIN_GRAB_TAB = "trainGrabTab";
    private final String INDEX_TAB = "indexTab";

    public HostUIRouter(){}

    @Override
    public boolean openUri(String uri, Bundle bundle) {
        // A null string returns false without parsing.
        if(uri != null) {
            return openUri(Uri.parse(uri), bundle);
        }
        return false;
    }

    @Override
    public boolean openUri(Uri uri, Bundle bundle) {

        boolean result = false;
        // Only the scheme is checked here; an unknown or missing host still falls through to the
        // last branch.
        if(uri == null || (!SCHEME.equals(uri.getScheme()) && !SCHEME1.equals(uri.getScheme())) ) {
            return result;
        }

        if(URS_LOGIN.equals(uri.getHost())) {
            result = startActivity(NtesMobileLoginActivity.class.getName(), bundle);
        } else if(GENERATE_QR.equals(uri.getHost()) ) {
            result = startActivity(GenerateQRActivity.class.getName(), bundle);
        }else if(TICKET_EXPLAIN.equals(uri.getHost()) ) {
            result = startActivity(TicketExplainActivtiy.class.getName(), bundle);
        }else if(SUB_TAB_WEBVIEW.equals(uri.getHost()) ){
            result = startSubTabWebView(bundle);
        }else if(ORDER_TAB.equals(uri.getHost()) ){
            // The tab branches write tabindex into the caller's bundle, so the caller sees the
            // change.
            if(bundle == null){
                bundle = new Bundle();
            }
            bundle.putInt("tabindex", 2);
            result = startActivity(MainActivity2.class.getName(), bundle);
        }else if(TRAIN_GRAB_TAB.equals(uri.getHost()) ){
            if(bundle == null){
                bundle = new Bundle();
            }
            bundle.putInt("tabindex", 1);
            result = startActivity(MainActivity2.class.getName(), bundle);
        }else{
        	if(INDEX_TAB.equals(uri.getHost()) ){
	            if(bundle == null){
	                bundle = new Bundle();
	            }
	            bundle.putInt("tabindex", 0);
        	}
	        result = startActivity(MainActivity2.class.getName(), bundle);
        }

        return result;
    }

    @Override
    public boolean verifyUri(Uri uri) {
        // Scheme check only; isHostUri adds the host check.
        return uri != null && (SCHEME.equals(uri.getScheme()) || SCHEME1.equals(uri.getScheme()));
    }

    public boolean isHostUri(Uri uri) {
        boolean result = false;
        if(uri == null || (!SCHEME.equals(uri.getScheme()) && !SCHEME1.equals(uri.getScheme())) ) {
            return false;
        }

        if(URS_LOGIN.equals(uri.getHost())
                || GENERATE_QR.equals(uri.getHost())
                || TICKET_EXPLAIN.equals(uri.getHost())
                || SUB_TAB_WEBVIEW.equals(uri.getHost())
                || ORDER_TAB.equals(uri.getHost())
                || TRAIN_GRAB_TAB.equals(uri.getHost())
                || INDEX_TAB.equals(uri.getHost())
                ){
            result = true ;
        }
        return result;
    }

    private boolean startActivity(final String clsName,final Bundle data) {
        boolean ret;
        // A bundle whose isFromHostApp is true stops the launch here and yields false.
        if(data!=null && data.getBoolean("isFromHostApp", false)){
            ret = false;
        }else{
            // The service is looked up on each call; when it is absent, no intent is built and the
            // result is false.
            StartActivityService sas = (StartActivityService) PluginUtils.getService(StartActivityService.class.getName());
            if (sas != null) {
                Intent intent = new Intent();
                intent.setClassName(PACKAGE_NAME, clsName); //设置要启动的Activity
                // All bundle entries, including tabindex and an isFromHostApp of false, become
                // intent extras.
                if(null != data) intent.putExtras(data);
                sas.StartActivity(PACKAGE_NAME, intent); //启动Activity
                ret = true;
            }else{
                ret = false;
            }
        }
        return ret;
    }

    private boolean startSubTabWebView(final Bundle data) {
        boolean ret;
        if(data!=null && data.getBoolean("isFromHostApp", false)){
            ret = false;
        }else{
            StartActivityService sas = (StartActivityService) PluginUtils.getService(StartActivityService.class.getName());
            if (sas != null) {
                Intent intent = new Intent();
                intent.setClassName(PACKAGE_NAME, SubTabWebViewActivity.class.getName()); //设置要启动的Activity
                if(data != null) {
                    // An empty or missing web_action leaves the intent's action unset.
                    String action = data.getString("web_action");
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }
                    // -1000 marks a missing activity_flag, since Bundle.getInt returns the default
                    // when the key is absent; any other value is added to the intent's flags.
                    int activity_flag = data.getInt("activity_flag", -1000);
                    if (activity_flag != -1000) {
                        intent.addFlags(activity_flag);
                    }
                }

                // web_action and activity_flag are copied as extras as well, alongside the fields
                // applied above.
                if(null != data) intent.putExtras(data);
                sas.StartActivity(PACKAGE_NAME, intent); //启动Activity
                ret = true;
            }else{
                ret = false;
            }
        }
        return ret;
    }
}
