/*
 * Turns queued scroll messages into calls on the helper, holding it only weakly so the message
 * queue does not keep it alive.
 */
package com.netease.airticket.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class RefreshHandler extends Handler {
    private WeakReference<RefreshAnimationHelper> animatorRef = null;

    public RefreshHandler(RefreshAnimationHelper animator) {
        animatorRef = new WeakReference<RefreshAnimationHelper>(animator);
    }

    @Override
    public void handleMessage(Message msg) {
        if (animatorRef != null) {
            RefreshAnimationHelper animator = animatorRef.get();
            // If the helper has been collected or its activity is null, drops every pending
            // message and stops.
            if (animator == null || animator.activity == null) {
                removeCallbacksAndMessages(null);
                return;
            }
    
            switch (msg.what) {
                case 1:
                    // Removes other pending copies first, so a burst of scroll events triggers a
                    // single call.
                    animator.handler.removeMessages(1);
                    animator.showHeader();
                    break;
                case 2:
                    animator.handler.removeMessages(2);
                    animator.hideHeader();
                    break;
            }
        }
    }
}
