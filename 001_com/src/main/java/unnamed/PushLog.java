/*
 * Sends push-related messages to logcat when the level allows, and can also append them to one
 * text file per day on external storage. File writes are posted to a dedicated background
 * HandlerThread, so callers don't wait on disk I/O, and the writes run in the order they were
 * posted.
 */
package unnamed;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PushLog {

	/**
	 * Compared against fixed thresholds: error needs 0 or more, info 2 or more, and debug
	 * Log.DEBUG (3) or more; the default of -4 turns all output off.
	 */
	public static int level = -4;

	/**
	 * The file path is this prefix, then the day part of the timestamp, then ".txt".
	 */
	private static String logPathPrefix = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ntespush_log_";
	/**
	 * Writing to a file also needs this flag, which starts as false.
	 */
	private static boolean fileLogging = false;
	private static Handler handler = null;

	static {
		// Started once when the class loads; its looper runs the queued writes one at a time.
		HandlerThread handlerThread = new HandlerThread("push_log");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public static void error(String tag, String msg) {
		if (level >= 0) {
			Log.e(tag, msg);
			if (fileLogging) {
				writeToFile(msg);
			}
		}
	}

	public static void error(String tag, String msg, Throwable e) {
		if (level >= 0) {
			Log.e(tag, msg, e);
			if (fileLogging) {
				writeToFile(msg);
			}
		}
	}

	public static void info(String tag, String msg) {
		if (level >= 2) {
			Log.i(tag, msg);
			if (fileLogging) {
				writeToFile(msg);
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (level >= Log.DEBUG) {
			Log.d(tag, msg);
			if (fileLogging) {
				writeToFile(msg);
			}
		}
	}

	private static void writeToFile(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					DateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					long time = System.currentTimeMillis();

					final Calendar c = Calendar.getInstance();
					c.setTimeInMillis(time);

					String timeStr = df.format(c.getTime());

					// substring(0, 10) keeps the yyyy-MM-dd part of the timestamp, so all messages
					// from one day go to the same file.
					File logFile = new File(logPathPrefix
							+ timeStr.substring(0, 10) + ".txt");
					if (!logFile.exists()) {
						logFile.createNewFile();
					}
					// Opened in append mode so earlier lines from that day are kept; the writer is
					// closed in finally even if append throws.
					FileWriter writer = new FileWriter(logFile, true);
					try {
						writer.append(timeStr + " | " + msg + '\n');
						writer.flush();
					} finally {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
