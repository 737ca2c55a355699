/*
 * Splash screen that shows a default background, may fetch and display a campaign image, then
 * opens the guide or the main screen at most once. onCreate starts the campaign request, delayed
 * one second on one channel, and schedules a five-second fallback. The request callback either
 * loads the image with Picasso and fades the default layer away, or moves on at once. Every path
 * ends in enterMainScreen, whose jumped flag lets only the first call act.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.common.async_http.BaseResponse;
import com.common.async_http.ResponseCallback;
import com.netease.mobilebench.MobileBench;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.guide.GuideAnimationActivity;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.request.CompaignImageRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import unnamed.CommonUtils;
import unnamed.LogUtils;
import unnamed.PrefsHelper;

public class SplashActivity extends BaseActivity {

	private ImageView bottomImage, activityImage;
	private View defaultLayout;
	/**
	 * Set by the first enterMainScreen call, so the fallback timer, image errors and the fade end
	 * cannot open a second screen.
	 */
	private boolean jumped = false;
	/**
	 * Static and shared by every instance; onDestroy removes all of its pending callbacks.
	 */
	private static Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		hideTitleBar();
		if (MobileBench.getInstance() != null) {
			MobileBench.getInstance().addLaunchFinishEvent();
		}

		bottomImage = (ImageView) findViewById(R.id.image_bottom);
		defaultLayout = findViewById(R.id.layout_default);
		activityImage = (ImageView) findViewById(R.id.layout_activity);
		bottomImage.setVisibility(View.GONE);
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, halving the memory of the
			// background bitmap.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash_bg, options);
			defaultLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		}catch (Exception e){

		}catch (Error err){

		}

		// On the channel matched in applyHuaweiChannel the request waits one second; on others it
		// starts at once.
		if (applyHuaweiChannel()) {
			handler.postDelayed(() -> {
				requestCampaignImage();
			}, 1000);
		} else {
			requestCampaignImage();
		}
		// Runs regardless of the request, so the app moves on within five seconds even if the
		// server never answers.
		handler.postDelayed(() -> enterMainScreen(), 5000);
	}


	private boolean applyHuaweiChannel() {
		boolean isHuawei = false;
		// The channel is compared literally; only that channel shows the bottom image and gets the
		// delayed request.
		if ("huawei".equals(AppConfig.channel)){
			isHuawei = true;
			bottomImage.setVisibility(View.VISIBLE);
			bottomImage.setBackgroundResource(R.drawable.shoufa_huawei);
		}
		return isHuawei;
	}

	private void requestCampaignImage() {
		CompaignImageRequest request = new CompaignImageRequest(this);
		request.StartRequest(new ResponseCallback() {
			@Override
			public void onResponse(BaseResponse obj) {
				if (obj.isSuccess()) {
					try {
						CompaignImageRequest.CompaignImageResponse response = (CompaignImageRequest.CompaignImageResponse) obj;
						CompaignImageRequest.ObjImageCompaing compaing = null;
						// 取第一个需要展示的活动图片
						if (response.getObject().size() > 0) {
							for(int i = 0; i< response.getObject().size() ;i++){
								if(response.getObject().get(i).isShow()){
									compaing = response.getObject().get(i);
									break;
								}
							}
						}
						if (compaing != null && CommonUtils.isNotEmpty(compaing.getPicLargePath())
								&& compaing.isShow()) {
							String url = compaing.getPicLargePath();
							// A loaded image starts the fade-out; a failed load moves on
							// immediately.
							Picasso.with(SplashActivity.this).load(url).into(activityImage, new Callback() {
								@Override
								public void onSuccess() {
									fadeOutSplash();
								}

								@Override
								public void onError() {
									enterMainScreen();
								}
							});

						} else {
							enterMainScreen();
						}
					} catch (ParseException e) {
						enterMainScreen();
					}
				} else {
					enterMainScreen();
				}
			}
		});
	}

	private void fadeOutSplash() {
		AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);
		fadeAnimation.setInterpolator(new LinearInterpolator());
		// For example, an image loaded at one second fades until 1.5 s and enters the next screen
		// at about 3 s, so the five-second fallback then does nothing.
		fadeAnimation.setDuration(500);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the default layer keeps it from reappearing after the animation ends, so
				// the campaign image stays visible for the extra 1.5 seconds.
				defaultLayout.setVisibility(View.GONE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						enterMainScreen();
					}
				}, 1500);
			}
		});
		defaultLayout.startAnimation(fadeAnimation);
	}

	/**
	 * 跳转到主屏幕
	 */
	private void enterMainScreen() {
		if (jumped) {
			return;
		}
		jumped = true;
		// An empty "guide" preference marks a first launch, which shows the guide and then stores
		// "1" so later launches go to the main screen.
		if (CommonUtils.isEmpty(PrefsHelper.getInstance().getString("guide"))) {
			Intent intent = new Intent(this, GuideAnimationActivity.class);
			startActivity(intent);
			PrefsHelper.getInstance().putString("guide", "1");
		} else {
			Intent intent = new Intent(this, MainActivity2.class);
			// CLEAR_TOP brings an existing main screen instance to the top instead of stacking
			// another above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// The inherited method reference is used only when present; if the reflective call fails
		// it is just logged and the screen still finishes.
		if (overridePendingTransitionMethod != null) {
			try {
				overridePendingTransitionMethod.invoke(this, R.anim.activity_fade_out, R.anim.activity_remain_stay);
			} catch (InvocationTargetException e) {
				LogUtils.logError("Activity Transition", "Invocation Target Exception");
			} catch (IllegalAccessException e) {
				LogUtils.logError("Activity Transition", "Illegal Access Exception");
			}
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Passing null removes every pending callback, so a delayed request or enterMainScreen
			// cannot run after this screen is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
