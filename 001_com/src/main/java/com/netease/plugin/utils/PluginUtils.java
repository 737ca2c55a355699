/*
 * Wraps an OSGi plugin framework. It looks up services from the system bundle context, starts
 * plugin bundles and optionally their activities, and classifies a plugin's install state from bit
 * flags in its bundle info. The check methods return true only for an installed plugin that is not
 * installing, and most of them also require that no update is pending. Otherwise they show a toast
 * or launch PluginTranslucentActivity as an install or update prompt. Unknown plugins trigger a
 * refresh of the remote plugin list. When routing a URI, UIBusServiceImpl calls getPluginStatus,
 * then a check method, then startPlugin.
 */
package com.netease.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.plugin.activity.PluginTranslucentActivity;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.NTESTicketApp;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.StartActivityService;

import unnamed.CommonUtils;

public class PluginUtils {

	/**
	 * Values returned by getPluginStatus, where 0 means no information was obtained.
	 */
	public static final int PLUGIN_STATUS_OK = 1;

	public static final int PLUGIN_STATUS_NO_INSTALLED = 2;

	public static final int PLUGIN_STATUS_HAS_NEWVERSION = 3;

	public static final int PLUGIN_STATUS_INSTALLING = 4;

	public static final String PLUGIN_FEEDBACK = "com.common.ntesfeedback";

	public static final String PLUGIN_RAILWAY_TICKEY = "com.netease.huoche";
	
	public static final String IS_CHECK_PLUGIN_STATUS = "isCheckPluginStatus";

	/**
	 * A separate code set. STATUS_NOT_INSTALLED shares the value 2 with
	 * PLUGIN_STATUS_NO_INSTALLED, so getPluginStatus results compare equal to it.
	 */
	public static final int STATUS_NOT_FOUND = 1;

	public static final int STATUS_HAS_INSTALLED = 4;

	public static final int STATUS_NOT_INSTALLED = 2;

	public static final int STATUS_INSTALLING = 5;

	public static final int STATUS_NEED_UPDATE = 3;

    public static final String REMOTE_UIBUS_CFG = "http://config.example/client/android/plugin/uibusconfig.json";

    public static final String REMOTE_UIBUS_CFG_TEST = "http://config.example/client/android/plugin_test/uibusconfig.json";

	private static final String REMOTE_PLUGIN_CFG = "http://static.example/swdp/plugin/trip/plugin.cfg";

	/**
	 * Appends the current time in whole minutes as a query parameter, so calls within the same
	 * minute request the same URL and later calls differ.
	 */
	public static void refreshRemotePlugin(String pluginVer) {
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null) {
			String refreshUrl = pluginVer + "?time="
					+ System.currentTimeMillis() / 60000;
			bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
		}
	}

	public static BundleManagerService getBundleManagerService() {
		return (BundleManagerService) getService(BundleManagerService.class
				.getName());
	}

	/**
	 * Returns null when no service is registered under the name.
	 */
	public static Object getService(String serviceName) {
		Object service = null;
		BundleContext context = FrameworkFactory.getInstance().getFramework()
				.getSystemBundleContext();
		ServiceReference reference = null;
		reference = context.getServiceReference(serviceName);
		if (reference == null) {
			return null;
		}
		service = context.getService(reference);
		return service;
	}

	/**
	 * Runs the same refresh against the fixed plugin list, with the timestamp in seconds instead
	 * of minutes.
	 */
	public static void refreshRemotePlugin() {
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null) {

			String refreshUrl = REMOTE_PLUGIN_CFG + "?t="
					+ System.currentTimeMillis() / 1000;
			bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
		}
	}

	/**
	 * Starts the bundle without extras.
	 */
	public static Bundle startPlugin(String packageName, boolean isCheckState) {
		return startPlugin(packageName, isCheckState, null);
	}

	/**
	 * Loads the bundle and starts it unless its state is already 16; a RuntimeException while
	 * loading or starting gives null. When isCheckState is true and the bundle declares a main
	 * activity, that activity is launched through StartActivityService with the optional extras,
	 * and the service reference is released afterwards. Returns the loaded bundle, or null if none
	 * was found.
	 */
	public static Bundle startPlugin(String packageName, boolean isCheckState,
			android.os.Bundle bundle) {
		// 启动bundle
		BundleContext ctx = FrameworkFactory.getInstance().getFramework()
				.getSystemBundleContext();
		Bundle installBundle = null;
		try {
			installBundle = ctx.loadBundle(packageName);
			if (installBundle != null
					&& installBundle.getState() != 16) {
				installBundle.start();
			}
		} catch (RuntimeException e) {
			return null;
		}
		if (installBundle != null) {

			if (isCheckState
					&& !TextUtils.isEmpty(installBundle.getMainActivity())) {
				// 启动bundle的主界面
				ServiceReference startActivity = ctx
						.getServiceReference(StartActivityService.class
								.getName());
				StartActivityService startActivityService = (StartActivityService) ctx
						.getService(startActivity);
				Intent intent = new Intent();
				intent.setClassName(packageName,
						installBundle.getMainActivity());
				if (bundle != null)
					intent.putExtras(bundle);
				startActivityService.StartActivity(packageName, intent);
				ctx.ungetService(startActivity);
			}

		}
		return installBundle;
	}
	/**
	 * Uses the same start sequence, but launches the given className whenever it is non-empty
	 * instead of the main activity.
	 */
	public static Bundle startPlugin(String packageName,
									 String className, android.os.Bundle bundle) {
		// 启动bundle
		BundleContext ctx = FrameworkFactory.getInstance().getFramework()
				.getSystemBundleContext();
		Bundle installBundle = null;
		try {
			installBundle = ctx.loadBundle(packageName);
			if (installBundle != null
					&& installBundle.getState() != 16) {
				installBundle.start();
			}
		} catch (RuntimeException e) {
			return null;
		}
		if (installBundle != null) {

			if (!TextUtils.isEmpty(className)) {
				// 启动bundle的主界面
				ServiceReference startActivity = ctx
						.getServiceReference(StartActivityService.class
								.getName());
				StartActivityService startActivityService = (StartActivityService) ctx
						.getService(startActivity);
				Intent intent = new Intent();
				intent.setClassName(packageName,className);
				if (bundle != null)
					intent.putExtras(bundle);
				startActivityService.StartActivity(packageName, intent);
				ctx.ungetService(startActivity);
			}

		}
		return installBundle;
	}
	/**
	 * Defaults isCheckState to true, which is passed on to the update dialog as forceOpenActivity.
	 */
	public static boolean checkPluginStatus(String packageName) {
		return checkPluginStatus(packageName, true);
	}

	/**
	 * Returns true only for an installed plugin that is neither installing nor flagged for update.
	 * The state bits are tested in order: bit 4 (installing) shows a toast, a clear bit 2 opens
	 * the install dialog, bit 8 (update) opens the update dialog, and anything else passes. For
	 * example, state 2|8 = 10 gets the update dialog and state 2 returns true. An unknown package
	 * shows a toast and refreshes the remote plugin list; a missing bundle manager returns false
	 * with no message.
	 */
	public static boolean checkPluginStatus(String packageName,
			boolean isCheckState) {
		boolean b = false;
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null) {

			Context applicationContext = FrameworkFactory.getInstance()
					.getFramework().getSystemBundleContext().getAPKContext()
					.getApplicationContext();
			Bundle bundle = bundleManager.getBundleInfo(packageName);
			if (bundle == null) {
				Toast.makeText(applicationContext, R.string.no_pligun_warning,
						Toast.LENGTH_SHORT).show();
				String refreshUrl = REMOTE_PLUGIN_CFG + "?time="
						+ System.currentTimeMillis() / 1000;
				bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
			} else {
				// Converts bytes to megabytes for the dialog text: 5,242,880 bytes gives 5.0,
				// which is then passed to CommonUtils.formatDecimal and given an "M" suffix.
				float mb = ((float) bundle.getSize()) / 1024 / 1024;
				String size = CommonUtils.formatDecimal(mb) + "M";
				if ((bundle.getState() & 4) != 0) {// 正在安装

					Toast.makeText(applicationContext,
							R.string.installing_warning, Toast.LENGTH_SHORT)
							.show();
				} else if ((bundle.getState() & 2) == 0) {
					// The install prompt always passes false for forceOpenActivity, whatever
					// isCheckState is.
					showDialog(applicationContext, bundle,
							applicationContext.getString(R.string.install_warning),
							String.format(
									applicationContext
											.getString(R.string.install_warning_content),
									size), size, false);
				} else if ((bundle.getState() & 8) != 0) { // 更新版本
					showDialog(applicationContext, bundle,
							applicationContext.getString(R.string.update_warning),
							String.format(
									applicationContext
											.getString(R.string.update_warning_content),
									size), size, isCheckState);
				} else {
					b = true;
				}
			}

		}
		return b;
	}
	
	/**
	 * Runs the same checks without the update test, so an installed plugin with a pending update
	 * returns true and no dialog is shown; isCheckState is not used.
	 */
	public static boolean checkPluginStatusWithoutUpdatePrompt(String packageName,
			boolean isCheckState) {
		boolean b = false;
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null) {

			Context applicationContext = FrameworkFactory.getInstance()
					.getFramework().getSystemBundleContext().getAPKContext()
					.getApplicationContext();
			Bundle bundle = bundleManager.getBundleInfo(packageName);
			if (bundle == null) {
				Toast.makeText(applicationContext, R.string.no_pligun_warning,
						Toast.LENGTH_SHORT).show();
				String refreshUrl = REMOTE_PLUGIN_CFG + "?time="
						+ System.currentTimeMillis() / 1000;
				bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
			} else {
				float mb = ((float) bundle.getSize()) / 1024 / 1024;
				String size = CommonUtils.formatDecimal(mb) + "M";
				if ((bundle.getState() & 4) != 0) {// 正在安装

					Toast.makeText(applicationContext,
							R.string.installing_warning, Toast.LENGTH_SHORT)
							.show();
				} else if ((bundle.getState() & 2) == 0) {
					showDialog(applicationContext, bundle,
							applicationContext.getString(R.string.install_warning),
							String.format(
									applicationContext
											.getString(R.string.install_warning_content),
									size), size, false);
				} else {
					b = true;
				}
			}

		}
		return b;
	}

	/**
	 * Works like checkPluginStatus(String, boolean), except that the update dialog also receives
	 * the URL and extras that led to the check.
	 */
	public static boolean checkPluginStatus(String packageName,
			boolean isCheckState, String url, android.os.Bundle bundle) {
		boolean b = false;
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null) {

			Context applicationContext = FrameworkFactory.getInstance()
					.getFramework().getSystemBundleContext().getAPKContext()
					.getApplicationContext();
			Bundle bundle2 = bundleManager.getBundleInfo(packageName);
			if (bundle2 == null) {
				Toast.makeText(applicationContext, R.string.no_pligun_warning,
						Toast.LENGTH_SHORT).show();
				String refreshUrl = REMOTE_PLUGIN_CFG + "?time="
						+ System.currentTimeMillis() / 1000;
				bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
			} else {
				float mb = ((float) bundle2.getSize()) / 1024 / 1024;
				String size = CommonUtils.formatDecimal(mb) + "M";
				if ((bundle2.getState() & 4) != 0) {// 正在安装

					Toast.makeText(applicationContext,
							R.string.installing_warning, Toast.LENGTH_SHORT)
							.show();
				} else if ((bundle2.getState() & 2) == 0) {
					showDialog(applicationContext, bundle2,
							applicationContext.getString(R.string.install_warning),
							String.format(
									applicationContext
											.getString(R.string.install_warning_content),
									size), size, false);
				} else if ((bundle2.getState() & 8) != 0) { // 更新版本
					showDialog(applicationContext, bundle2,
							applicationContext.getString(R.string.update_warning),
							String.format(
									applicationContext
											.getString(R.string.update_warning_content),
									size), size, isCheckState, url, bundle);
				} else {
					b = true;
				}
			}

		}
		return b;
	}

    /*
	 * 获取plugin的状态
	 */
    public static int getPluginStatus(String packageName) {
        // Classifies the plugin without dialogs, but still shows toasts for unknown or installing
        // plugins and refreshes the remote list for unknown ones. Returns 0 when the bundle
        // manager is missing, the package is the host app's own, or no bundle info exists.
        // Otherwise it applies the same bit order as checkPluginStatus to pick one of the
        // PLUGIN_STATUS_* values.
        int ret = 0; // 未获取到plugin信息
        BundleManagerService bundleManager = PluginUtils
                .getBundleManagerService();
        if (bundleManager != null
                && !(packageName != null && packageName.equals(NTESTicketApp
                .getInstance().getPackageName()))) {
            NTESTicketApp ntesTicketApp = NTESTicketApp.getInstance();
            Bundle bundle2 = bundleManager.getBundleInfo(packageName);
            if (bundle2 == null) {
                Toast.makeText(ntesTicketApp, R.string.no_pligun_warning,
                        Toast.LENGTH_SHORT).show();
                String refreshUrl = REMOTE_PLUGIN_CFG + "?time="
                        + System.currentTimeMillis() / 1000;
                bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
            } else {
                if ((bundle2.getState() & 4) != 0) {// 正在安装

                    Toast.makeText(ntesTicketApp,
                            R.string.installing_warning, Toast.LENGTH_SHORT)
                            .show();
                    ret = PLUGIN_STATUS_INSTALLING;
                } else if ((bundle2.getState() & 2) == 0) {
                    ret = PLUGIN_STATUS_NO_INSTALLED;
                } else if ((bundle2.getState() & 8) != 0) { // 更新版本
                    ret = PLUGIN_STATUS_HAS_NEWVERSION;
                } else {
                    ret = PLUGIN_STATUS_OK;
                }
            }

        }
        return ret;
    }

	/*
	 * 获取plugin的size
	 */
	public static String getPluginSize(String packageName) {
		// Returns null in the same cases where getPluginStatus returns 0; otherwise returns the
		// size formatted as in the dialog text.
		String ret = null; // 未获取到plugin信息
		BundleManagerService bundleManager = PluginUtils
				.getBundleManagerService();
		if (bundleManager != null
                && !(packageName != null && packageName.equals(NTESTicketApp
                .getInstance().getPackageName()))) {
			NTESTicketApp ntesTicketApp = NTESTicketApp.getInstance();
			Bundle bundle2 = bundleManager.getBundleInfo(packageName);
			if (bundle2 == null) {
				Toast.makeText(ntesTicketApp, R.string.no_pligun_warning,
						Toast.LENGTH_SHORT).show();
				String refreshUrl = REMOTE_PLUGIN_CFG + "?time="
						+ System.currentTimeMillis() / 1000;
				bundleManager.refreshRemoteBundleInfo(refreshUrl, null);
			} else {
				float mb = ((float) bundle2.getSize()) / 1024 / 1024;
				String size = CommonUtils.formatDecimal(mb) + "M";
				ret = size;
			}

		}
		return ret;
	}

	/**
	 * Starts the prompt activity from the application context, which on Android requires
	 * FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP reuses an instance already on top. The dialog gets the
	 * package name, texts, size and forceOpenActivity through the extras.
	 */
	private static void showDialog(Context applicationContext, Bundle bundle,
			String title, String content, String size, boolean isCheckState) {
		Intent intent = new Intent();
		intent.setClassName(applicationContext.getPackageName(),
				PluginTranslucentActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packageName", bundle.getPackageName());
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("size", size);
		intent.putExtra("forceOpenActivity", isCheckState);
		applicationContext.startActivity(intent);
	}

	/**
	 * Adds plugin_url, plugin_open_url=true and, when present, the caller's extras as plugin_extra
	 * to the same prompt intent.
	 */
	private static void showDialog(Context applicationContext, Bundle bundle,
			String title, String content, String size, boolean isCheckState,
			String url, android.os.Bundle extra) {
		Intent intent = new Intent();
		intent.setClassName(applicationContext.getPackageName(),
				PluginTranslucentActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packageName", bundle.getPackageName());
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("size", size);
		intent.putExtra("forceOpenActivity", isCheckState);
		intent.putExtra("plugin_url", url);
		intent.putExtra("plugin_open_url", true);
		if (extra != null) {
			intent.putExtra("plugin_extra", extra);
		}
		applicationContext.startActivity(intent);
	}
}
