/*
 * Shows a dialog over a translucent activity that offers to download and install a plugin bundle,
 * or to open it without downloading. onCreate reads the intent extras and hands them to
 * showDialog, which gets the bundle from the bundle manager service and wires both buttons. The
 * negative button starts an install whose progress and result update the dialog. The positive
 * button cancels a running download or starts the plugin, then may open a URL. Any dismissal or
 * cancel of the dialog finishes the activity.
 */
package com.netease.plugin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.R;

import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.Cancelable;

public class PluginTranslucentActivity extends Activity {
	public static final String PARAM_PACKAGENAME = "packageName";
	public static final String PARAM_FORCE_OPEN_ACTIVITY = "forceOpenActivity";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_CONTENT = "content";
	public static final String PARAM_SIZE = "size";
	public static final String PARAM_OPEN = "plugin_open_url";
	public static final String PARAM_URL = "plugin_url";
	public static final String PARAM_EXTRA = "plugin_extra";

	private Dialog dialog;
	/**
	 * Last percentage written to the text. It is static, so every instance shares it, and it is
	 * reset to 0 each time a download starts.
	 */
	private static int percent = 0;
	/**
	 * Handle of the running install. It is static and is set to null when the install reports that
	 * it finished.
	 */
	private static Cancelable requestHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this call comes
		// before everything else.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String packageName = intent.getStringExtra(PARAM_PACKAGENAME);
		// When the extra is absent this defaults to true, which means the positive button starts
		// the plugin.
		boolean overrideActivity = intent.getBooleanExtra(PARAM_FORCE_OPEN_ACTIVITY, true);
		showDialog(packageName, this, intent.getStringExtra(PARAM_TITLE), intent.getStringExtra(PARAM_CONTENT),
		        intent.getStringExtra(PARAM_SIZE), overrideActivity);
	}

	/**
	 * dialog内容要是可以设定好就好了。
	 */
	private void showDialog(String packageName, final Activity activity, String title, String message,
	        final String showSize, final boolean forceOpenActivity) {
		final BundleManagerService bundleManagerService = PluginUtils.getBundleManagerService();
		// Without the service there is no bundle to offer, so the activity closes and no dialog is
		// shown.
		if (bundleManagerService == null) {
			finish();
			return;
		}

		final org.osgi.framework.Bundle bundle = bundleManagerService.getBundleInfo(packageName);
		View view = View.inflate(activity, R.layout.plugin_dialog, null);
		final TextView text = (TextView) view.findViewById(R.id.textView1);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// The progress bar stays hidden until a download starts.
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);
		text.setText(message);
		dialog = new AlertDialog.Builder(activity).create();

		final TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
		final TextView negativeButton = (TextView) view.findViewById(R.id.negativeButton);

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A hidden negative button is the only sign that a download is running, because
				// only the download path hides it.
				if (negativeButton.getVisibility() == View.GONE) { // 如果在下载状态，相当于cancel下载
					requestHandle.cancel();
				} else {
					if (forceOpenActivity) { // 如果锁定到activity，重启应用
						PluginUtils.startPlugin(bundle.getPackageName(), true);
					}
				}
				// This runs before dismiss(), because dismissing finishes the activity and
				// addTransition skips an activity that is finishing.
				checkOpenUri(getIntent());
				dialog.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(1);
				percent = 0;
				negativeButton.setVisibility(View.GONE);
				// The dialog can't be cancelled during a download, so the positive button is the
				// only way out.
				dialog.setCancelable(false);
				text.setText(R.string.pre_download);
				requestHandle = bundleManagerService.installRemoteBundlePackage(bundle, new AsyncEventListener() {
					@Override
					public void onFinish(int result) {
						dialog.dismiss();
						// Each known result code picks a toast from its string resource. Any other
						// code dismisses the dialog silently.
						if (result == -3) {
							Toast.makeText(activity, R.string.download_cancel, Toast.LENGTH_SHORT).show();
						} else if (result == 1) {
							Toast.makeText(activity, R.string.install_success, Toast.LENGTH_SHORT).show();
						} else if (result == -1) {
							Toast.makeText(activity, R.string.dowload_error, Toast.LENGTH_SHORT).show();
						} else if (result == -2) {
							Toast.makeText(activity, R.string.install_error, Toast.LENGTH_SHORT).show();
						}
						requestHandle = null;
					}

					@Override
					public void onProgress(int progress, int max) {
						// When progress equals max, the text switches to installing and the bar is
						// left unchanged.
						if (max == progress) {
							text.setText(R.string.installing);
						} else {
							int showPer = progress * 100 / max;
							progressBar.setProgress(showPer);
							int diff = showPer - percent;
							// The bar is updated on every report, but the text only changes after
							// a rise of more than 5 points. For example, with max 200 and progress
							// 30, showPer is 15 and diff is 15, so the text shows 15 and percent
							// becomes 15. A later showPer of 18 gives a diff of 3, so the text
							// stays at 15.
							if (diff > 5) {
								String format = activity.getString(R.string.download_percent);
								String content = String.format(format, showSize, showPer);
								text.setText(content);
								percent = showPer;
							}
						}
					}
				});
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				finish();
			}
		});
		// The custom view is set after show() so that it replaces the default alert layout that
		// show() installs.
		dialog.show();
		dialog.setContentView(view);
	}

	private void checkOpenUri(Intent intent) {
		// A URL is opened only when the open flag is true. The slide transition is applied only
		// when the UI bus reports that the URL was opened.
		if (intent.getBooleanExtra(PARAM_OPEN, false)) {
			String url = intent.getStringExtra(PARAM_URL);
			Bundle bundle = intent.getBundleExtra(PARAM_EXTRA);
			if (BundleContextFactory.getInstance().getUIBusService().openUrlWithoutUpdatePrompt(url, bundle)) {
				addTransition(this);
			}
		}
	}

	@SuppressLint("NewApi")
	private void addTransition(Context context) {
		if ((context instanceof Activity)) {
			Activity activity = (Activity) context;
			if (activity != null && !activity.isFinishing()) {
				activity.overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.hold);
			}
		}
	}

}
