/*
 * Starts the rotate animation on the image_loading view inside the activity's loadingView;
 * loadingView must already contain that image, or findViewById returns null and startAnimation
 * throws.
 */
package com.netease.airticket.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.netease.railwayticket.R;

// ================================================================
// LoadingAnimationTask - 加载动画启动任务
//     启动加载指示器的旋转动画
// ================================================================
class LoadingAnimationTask implements Runnable {
	final AirStationResutlActivity activity;

	LoadingAnimationTask(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ImageView imageView = (ImageView) activity.loadingView.findViewById(R.id.image_loading);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
		// A linear interpolator keeps the spin at a constant speed instead of easing at the ends
		// of each cycle.
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		imageView.startAnimation(animation);
	}
}
