package com.netease.tech.uibus;

import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the screens behind the links it knows (scheme://host?...), with the given extras.
 */
public interface UIRouter {

    boolean openUri(String uri, Bundle bundle);

    /** True when a screen was started. */
    boolean openUri(Uri uri, Bundle bundle);

    /** True when this router knows the link. */
    boolean verifyUri(Uri uri);
}
