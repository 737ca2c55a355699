/*
 * Downloads one image URL through the FeedbackTask request machinery and turns the raw response
 * stream into an ImageResponse. In the default buffered mode, the bytes are read into memory with
 * progress reports, saved to DiskCache under the URL's MD5 hex, and returned as data for the
 * caller to decode. In the other mode, the stream is decoded straight to a Bitmap. All instances
 * share one bounded thread pool.
 */
package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import plugin.feedback.FeedbackRequest;
import plugin.feedback.FeedbackResponse;
import plugin.feedback.FeedbackTask;
import plugin.feedback.FeedbackUtils;
import plugin.feedback.ResponseParser;

public class ImageDownloadTask extends FeedbackTask {

	/**
	 * Shared by every task: true selects buffering plus saving to disk, while false decodes the
	 * stream directly and writes nothing to disk.
	 */
	public static boolean bufferFirst = true;
	String url = null;
	
	@Override
	protected FeedbackRequest createRequest() {

		FeedbackRequest p = new FeedbackRequest();
		p.setUrl(this.url);
		p.setRawStream (true);
		p.setEncrypted (false);
		p.setJsonRequest(false);
		p.setBinary(true);
		
		return p;
	}
	
	class ImageResponseParser extends ResponseParser {

		public String url;

		public ImageResponseParser (String url) {
			super ();
			this.url = url;
		}

		@Override
		protected FeedbackResponse parseText(String s) {

			return null;
		}

		@Override
		public FeedbackResponse parseStream(BufferedInputStream s) {
			
			ImageResponse response = new ImageResponse ();
			
			if (!bufferFirst) {
				try {
					Bitmap b = BitmapFactory.decodeStream(s);
					response.image = b;
					s.close();				
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} else {
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream ();
				
				try {
					byte[] buffer = new byte[1024];
					
					int total = 0;
					int readCount = 0;
					
					try {
						
						// Reads until totalBytes have arrived or the stream ends early. Progress
						// is a percentage of totalBytes: with 2048 expected and 512 read so far,
						// 512*100/2048 gives 25.
						do {
							
							readCount = s.read(buffer);
							if (readCount < 0) {
								// end of stream before the expected length
								break;
							}
							if (readCount > 0) {
								bos.write(buffer, 0, readCount);
								total += readCount;
								ImageDownloadTask.this.publishProgress(new Integer[] {(total* 100) / ImageDownloadTask.this.totalBytes});
							}
						} while (total < ImageDownloadTask.this.totalBytes);
						
					} catch (Exception e) {
						e.printStackTrace();
						response.setRetcode(-1);
						return response;
					}
					
					byte[] result = bos.toByteArray();
					bos.close();
					response.setData(result);
					response.setSize(ImageDownloadTask.this.totalBytes);
					// saveBytes keeps any existing file, so downloading the same URL again does
					// not replace the earlier copy.
					DiskCache.saveBytes(FeedbackUtils.md5Hex (this.url), response.getData ());
					
					// Retcode 200 is set only for a non-empty body; an empty read leaves the
					// response's default code.
					if (result != null && result.length > 0) {
						response.setRetcode(200);
					}
					
				} catch (IOException e) {
					
					response.setRetcode(-1);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					response.setRetcode(-1);
				}
				
			}

			return response;
		}
	
	}
	
	@Override
	protected ResponseParser createParser () {
		
		return new ImageResponseParser (url);
	}
	
	public ImageDownloadTask (String url) {
		

		this.url = url;
	}
	
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY);
			return thread;
		}
	};
	
	/**
	 * Ten core threads and a queue of ten: extra threads, up to 100, start only once the queue is
	 * full, idle extra threads end after 20 seconds, and submissions beyond that are rejected by
	 * the executor's default policy.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 100, 20, TimeUnit.SECONDS, workQueue, threadFactory);

	@Override
	protected ThreadPoolExecutor getExecutor() {

		return executor;
	}
	
}
