/*
 * Starts the spinning loading image on the seat selection screen. image_loading inside loadingView
 * gets the rotate animation with a linear interpolator, so the rotation runs at a constant speed
 * rather than easing in and out.
 */
package com.netease.airticket.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.netease.railwayticket.R;

class LoadingAnimationRunnable implements Runnable {
    final AirSelectSeatActivity activity;

    LoadingAnimationRunnable(AirSelectSeatActivity airSelectSeatActivity) {
        this.activity = airSelectSeatActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageView img = (ImageView) this.activity.loadingView.findViewById(R.id.image_loading);
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.rotate);
        anim.setInterpolator(new LinearInterpolator());
        img.startAnimation(anim);
    }
}
