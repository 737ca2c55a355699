/*
 * Resolves an image URL to a Bitmap through three tiers: an in-memory map of weak references, a
 * disk file named by the URL's MD5 hex, and finally an HTTP download. BitmapLoadTask decodes disk
 * hits and ImageDownloadTask handles downloads, and both paths put the result back into the memory
 * map. pendingUrls marks downloads in flight, so a second request for the same URL waits in
 * pendingCallbacks instead of starting another download.
 */
package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Locale;

import plugin.feedback.DeviceUtils;
import plugin.feedback.FeedbackManager;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackUtils;
import plugin.feedback.ProgressListener;
import plugin.feedback.ResultListener;

public class ImageLoader {
		
	/**
	 * Weak references let the garbage collector reclaim bitmaps, so a present key does not
	 * guarantee a usable image.
	 */
	private static Hashtable<String, WeakReference<Bitmap>> memoryCache = new Hashtable<>();
	private static Hashtable<String, String> pendingUrls = new Hashtable<>();
    private static Hashtable<String, PendingCallback> pendingCallbacks = new Hashtable<> ();
	
	public static boolean allowDownload = true;

	public static interface LoadCallback {
		
		public void onLoaded (Bitmap bitmap);
		public void onProgress (int progress);
		
	}

	static class PendingCallback {
        LoadCallback callback;
        String url;
    }
	
	/**
	 * Synchronized on the class, so the pending maps are checked and updated atomically against
	 * other load calls. callback must be non-null when url is null, because it is called directly
	 * there.
	 */
	public static synchronized void load (final String url, final LoadCallback callback) {

		if (url == null) {
			callback.onLoaded(null);
			return;
		}
				
		// 先看内存cache
		if (memoryCache.get(url) != null) {
			Bitmap bitmap = memoryCache.get(url).get();
			// 如果在cache中， 但是bitmap被刷掉了， 则从disk中加载
			if (bitmap != null && bitmap.isRecycled()) {
				memoryCache.remove(url);
				bitmap = null;
			}
			if (bitmap != null) {
				callback.onLoaded(bitmap);
				return;
			}
		}

        final String fileName =  FeedbackUtils.md5Hex(url);
		long size = DiskCache.getFileSize(fileName);
		// Retries with an upper-case name in case the file was stored that way; -1 from both
		// lookups means there is no file.
		if (size == -1) {
			size = DiskCache.getFileSize(fileName.toUpperCase(Locale.CHINA));
		}
				
		// 再到本地文件找
		if (size == -1 || size == 0) {
						
			if (url.startsWith("http")) {

				// 流量策略 (usePolicy)
				final long currentTime;

                // When downloads are not generally allowed, the device check decides; a refusal
                // reports null at once.
                if (!ImageLoader.allowDownload) {
					currentTime = System.currentTimeMillis();
                    if (currentTime - ImageLoader.lastRequestTime > 3000L) {
                        ImageLoader.lastRequestTime = currentTime;
                    }

					boolean result = DeviceUtils.getInstance().isDownloadAllowed(FeedbackManager.getInstance().getContext());
					if (!result) {

                        if (callback != null) callback.onLoaded(null);

						return;
					}

				}
				
				// Only one waiter is kept per file name: a third request replaces the second
				// request's callback.
				if (ImageLoader.pendingUrls.get(url) != null && callback != null && ImageLoader.pendingCallbacks != null) {

					PendingCallback cb = new PendingCallback();
					cb.callback = callback;
					cb.url = fileName;
					pendingCallbacks.put(cb.url, cb);

                	return;
                }
                
            	// Set before the task starts and removed first thing in onResult, so it is also
            	// cleared when the download fails.
            	ImageLoader.pendingUrls.put(url, "1");

				ImageDownloadTask task = new ImageDownloadTask(url);

                task.setProgressListener(new ProgressListener() {
					
					@Override
					public void onProgress(int progress) {
						
						if (callback != null) callback.onProgress(progress);

					}
				});
                
                task.execute(new ResultListener() {

					@Override
					public void onResult(FeedbackResponse response) {

                        ByteArrayInputStream bis = null;
                        Bitmap b = null;

                        pendingUrls.remove(url);

						if (response instanceof ImageResponse && response.isSuccess()) {

                            final ImageResponse res = (ImageResponse)response;
							// Decoding happens only when the requester passed a callback; without
							// one, a waiting pending callback is not notified on success.
							if (callback != null) {
								try {

									bis = new ByteArrayInputStream(res.getData());
                                    b = BitmapFactory.decodeStream(bis);
                                    memoryCache.put(url, new WeakReference<> (b));
									res.setData(null);
									
								} catch (OutOfMemoryError oe) {
									
								} catch (Exception e) {
                                    // A decode exception removes the saved file, so a corrupt
                                    // download is not served from disk later.
                                    DiskCache.deleteFile(FeedbackUtils.md5Hex(url));
                                } finally {
									if (bis != null) {
										try {
                                            bis.close();
                                        } catch (IOException e) {
											e.printStackTrace();
                                        }
                                    }
								}
								callback.onLoaded(b);

                                if (pendingCallbacks != null && pendingCallbacks.size() > 0 ) {
                                    PendingCallback pending = pendingCallbacks.get(fileName);
									if (pending != null) {
                                        if (fileName.equals(pending.url)) {
                                            pending.callback.onLoaded(b);
                                        }
                                    }
                                    pendingCallbacks.remove(fileName);
								}

							}
						} else {
							if (callback != null) callback.onLoaded(null);
							// On failure the waiting caller also receives null, so it is not left
							// without an answer.
							PendingCallback pending = pendingCallbacks.remove(fileName);
							if (pending != null) pending.callback.onLoaded(null);
						}						
						
					}					
				});
			} else {
				if (callback != null) callback.onLoaded(null);
			}
		} else {
			// The inner callback runs after BitmapLoadTask has set request.bitmap, so it can cache
			// that bitmap under the original URL before passing it on.
			BitmapLoadTask.LoadRequest request = new BitmapLoadTask.LoadRequest();
			request.callback = new LoadCallback() {
				@Override
				public void onLoaded(Bitmap bitmap) {

					// 写到cache中
					if (request != null && !FeedbackUtils.isEmpty((CharSequence) request.url)) {
                        memoryCache.put(request.url, new WeakReference<> (request.bitmap));
                    }

					if (callback != null) {
						callback.onLoaded(bitmap);
					}
				}
				
				@Override
				public void onProgress(int progress) {
					
					if (callback != null) callback.onProgress(progress);
					
				}
			};
			request.url = url;
			new BitmapLoadTask(request).start();
		}
	}
	
	/**
	 * Set in load while downloads are restricted, at most once every 3000 ms.
	 */
	private static long lastRequestTime = 0L;		

}
