/*
 * Creates a ScrollDetectors.ScrollDetector for a given view.
 */
package com.netease.railwayticket.view;

import android.view.View;

public interface ScrollDetectorFactory {
    ScrollDetectors.ScrollDetector newScrollDetector(View view);
}
