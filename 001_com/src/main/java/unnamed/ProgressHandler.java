/*
 * Turns a ProgressTracker's task state into listener calls on the main thread. Each message
 * computes a percentage. A running task reports onProgress, and a finished task is reported once,
 * as complete at exactly 100 or as an error otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.exception.AppErrorException;

class ProgressHandler extends Handler {

	final ProgressTracker owner;

	public ProgressHandler(ProgressTracker owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.listener == null || owner.listener == null)
			return;

		// Without a total size, progress stays 50 until the task finishes, then becomes 100.
		float progress = 50;
		try {
			if (owner.hasTotalSize) {
				// Example: 512 of 1024 loaded gives 51200 / 1024 = 50; long division truncates, so
				// 1023 of 1024 gives 99. A zero total throws and ends in onError.
				progress = owner.task.getLoadedSize() * 100L / owner.task.getTotalSize();
			} else {
				if (owner.task.isFinished())
					progress = 100;
			}

			if (owner.task.isFinished()) {
				// completionHandled makes every message after the first finished one do nothing.
				if (owner.completionHandled)
					return;
				owner.completionHandled = true;

				handleProgress(progress);

			} else {
				owner.listener.onProgress(progress);
			}
		} catch (Exception e) {
			owner.listener.onError();
			AppErrorException.a(ProgressTracker.class, null, e);
		}
	}

	private void handleProgress(float progress) {
		if (progress == 100) {
			owner.listener.onComplete();
		} else {
			// Above 100, more was loaded than the total, so the tracker is aborted before the
			// error is reported.
			if (progress > 100) {
				owner.abort();
				owner.listener.onError();
			} else {
				owner.listener.onError();
			}
		}
	}
}
