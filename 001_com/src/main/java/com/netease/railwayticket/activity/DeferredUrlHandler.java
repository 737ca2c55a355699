/*
 * Holds a tag, label and Uri so that running it later calls the main activity's openUri with
 * exactly those values.
 */
package com.netease.railwayticket.activity;

import android.net.Uri;

class DeferredUrlHandler
    implements Runnable
{
    final MainActivity2 activity;
    final String tag;
    final String label;
    final Uri uri;

    DeferredUrlHandler(MainActivity2 mainactivity2, String s, String s1, Uri uri1)
    {
        super();
        activity = mainactivity2;
        tag = s;
        label = s1;
        uri = uri1;
    }

    public void run()
    {
        activity.openUri(tag, label, uri);
    }
}
