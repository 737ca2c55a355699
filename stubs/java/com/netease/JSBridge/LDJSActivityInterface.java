// Stand-in for the JS bridge library's LDJSActivityInterface: the screen that hosts the bridge's
// web view, as its plugins reach it.
package com.netease.JSBridge;

import android.app.Activity;
import android.content.Context;

public interface LDJSActivityInterface {
    Activity getActivity();

    Context getContext();
}
