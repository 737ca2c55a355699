// Stand-in for the train plugin's router (bundle com.netease.huoche), a separate program that
// can't be had: the train links open the plugin's plain screen (TrainScreenActivity).
package com.netease.huoche;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.tech.uibus.UIRouter;

import org.elteria.apkplug.service.StartActivityService;
import org.osgi.framework.BundleContext;

import java.util.Arrays;
import java.util.List;

/** The train163:// hosts of the plugin's route in uibusconfig.json. */
public class RailwayUIRouter implements UIRouter {
    static final String PACKAGE_NAME = "com.netease.huoche";
    static final List<String> HOSTS = Arrays.asList("querytrain", "traingrab", "nteslogin", "phoneverify",
            "12306passengermanage", "12306orderlist", "12306orderdetail");
    private final BundleContext context;

    RailwayUIRouter(BundleContext context) {
        this.context = context;
    }

    public boolean openUri(String uri, Bundle bundle) {
        return uri != null && openUri(Uri.parse(uri), bundle);
    }

    /** Opens the screen with the link's query values and the given extras, and the link's host as "route". */
    public boolean openUri(Uri uri, Bundle bundle) {
        StartActivityService starter = (StartActivityService) context.getService(
                context.getServiceReference(StartActivityService.class.getName()));
        if (!verifyUri(uri) || starter == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(PACKAGE_NAME, TrainScreenActivity.class.getName());
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("route", uri.getHost());
        starter.StartActivity(PACKAGE_NAME, intent);
        return true;
    }

    public boolean verifyUri(Uri uri) {
        return uri != null && "train163".equals(uri.getScheme()) && HOSTS.contains(uri.getHost());
    }
}
