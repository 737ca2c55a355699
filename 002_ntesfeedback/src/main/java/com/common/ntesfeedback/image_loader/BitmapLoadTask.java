/*
 * Loads a cached image from disk on a background executor and passes it back through the request's
 * callback on the thread that created the task. The disk file name is the MD5 hex of the URL,
 * which is the same name downloads are saved under.
 */
package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;
import android.os.Handler;

import plugin.feedback.FeedbackUtils;
import plugin.feedback.TaskExecutor;

public class BitmapLoadTask implements Runnable {
	
	private String url;
	private LoadRequest request;
	
	public static class LoadRequest {

		ImageLoader.LoadCallback callback;
		String url;
		Bitmap bitmap;
		
	}
	
	public BitmapLoadTask (LoadRequest req) {
		this.url = req.url;
		this.request = req;
	}
	
	/**
	 * Bound to the Looper of the constructing thread, so the task has to be created on a thread
	 * that has one.
	 */
	private Handler handler = new Handler();

	@Override
	public void run() {		
		
		try {
            Bitmap map = DiskCache.loadBitmap(FeedbackUtils.md5Hex(this.url));
            this.request.bitmap = map;
		} catch (Exception e) {
            e.printStackTrace();
        }

		if (this.request != null && this.request.callback != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    request.callback.onLoaded(request.bitmap);
                }
            });
        }
	}

	public void start() {
		TaskExecutor.getInstance().execute(this);
	}
	
}
