package com.common.ntesfeedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.tech.uibus.UIRouter;

import org.elteria.apkplug.service.StartActivityService;
import org.osgi.framework.BundleContext;

/**
 * Opens the customer-service screen (ServiceActivity) for train163://railwayfeedback, with the
 * caller's extras (feedback_tag).
 */
public class FeedbackUIRouter implements UIRouter {
    private static final String PACKAGE_NAME = "com.common.ntesfeedback";
    private final BundleContext context;

    FeedbackUIRouter(BundleContext context) {
        this.context = context;
    }

    public boolean openUri(String uri, Bundle bundle) {
        // A null string returns false before any parsing.
        return uri != null && openUri(Uri.parse(uri), bundle);
    }

    public boolean openUri(Uri uri, Bundle bundle) {
        // Looked up on every call, not cached, so the service in force at call time is the one
        // used.
        StartActivityService starter = (StartActivityService) context.getService(
                context.getServiceReference(StartActivityService.class.getName()));
        if (!verifyUri(uri) || starter == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(PACKAGE_NAME, "com.common.ntesfeedback.activities.ServiceActivity");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        starter.StartActivity(PACKAGE_NAME, intent);
        return true;
    }

    public boolean verifyUri(Uri uri) {
        // Only scheme and host are checked; path and query are ignored.
        return uri != null && "train163".equals(uri.getScheme()) && "railwayfeedback".equals(uri.getHost());
    }
}
