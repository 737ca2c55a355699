/*
 * Hosts the main screen with four bottom tabs and routes incoming intents and deep links into it.
 * The radio group's listener calls selectTab, which hides every created fragment in one
 * transaction and then shows the chosen tab's fragment, creating it on first use; two tabs require
 * a login through plugin services first. applyTabFromIntent and handleIntent read the launch or
 * new intent: the query, host and path pick a tab and a plugin route. Routes that arrive before
 * the plugin framework reports boot completion wait in pendingRoutes until PluginReceiver drains
 * them. Receivers registered in onCreate track plugin boot, online config parameters and grab-task
 * state, and onDestroy unregisters them.
 */
package com.netease.railwayticket.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.async_http.ResponseCallback;
import com.common.async_http.BaseResponse;
import com.netease.huoche.publicservice.GrabTaskService;
import com.netease.huoche.publicservice.HuoCheAppService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.LoginCallback;
import com.netease.huoche.publicservice.NTESLoginService;
import com.netease.mobilebench.MobileBench;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.HostUIRouter;
import com.netease.plugin.publicserviceimpl.UIBusServiceImpl;
import com.netease.plugin.utils.BundleUtil;
import com.netease.plugin.utils.PluginUtils;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.fragment.BaseFragment;
import com.netease.railwayticket.fragment.TabIndexFragment;
import com.netease.railwayticket.fragment.TabMineFragment;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.request.RegisterDeviceRequest;
import com.netease.railwayticket.view.AlertDialog;
import com.netease.railwayticket.view.NestRadioGroup;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.BundleManagerService;

import unnamed.CommonUtils;
import com.common.util.DeepLinkUtil;
import unnamed.PushManager;
import unnamed.LocationHelper;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.CookieUtil;
import unnamed.Analytics;
import unnamed.NetworkHelper;

public class MainActivity2 extends BaseActivity implements BDLocationListener {
	/**
	 * Main-thread handler for the delayed route opening in openRoute and the back-key reset in
	 * onKeyDown; onDestroy removes all its pending callbacks so neither runs after the activity is
	 * destroyed.
	 */
	private final Handler handler = new Handler();

	@InjectView(id = R.id.radiogroup)
	private NestRadioGroup radioGroup;
	@InjectView(id = R.id.radio_index)
	private RadioButton mRadioIndex;
    @InjectView(id = R.id.radio_train_grab)
    private RadioButton mRadioTrainGrab;
	@InjectView(id = R.id.radio_order_list)
	private RadioButton mRadioOrderList;
	@InjectView(id = R.id.radio_mine)
	private RadioButton mRadioMine;
    @InjectView(id = R.id.layout_radio_index)
    private RelativeLayout mLayoutRadioIndex;
    @InjectView(id = R.id.layout_radio_train_grab)
    private RelativeLayout mLayoutRadioTrainGrab;
    @InjectView(id = R.id.layout_radio_order_list)
    private RelativeLayout mLayoutRadioOrderList;
	/**
	 * Holds mRadioIndex, mRadioTrainGrab, mRadioOrderList and mRadioMine in that order, so each
	 * position equals the index selectTab takes for that button and that restoreCheckedTab uses
	 * for currentTab.
	 */
	private RadioButton[] tabRadioButtons;
	/**
	 * Each tab fragment is created the first time its tab is shown and is afterwards only hidden
	 * or shown; after recreation onCreate looks them up again by class or tag.
	 */
	private TabIndexFragment indexFragment;
    private Fragment trainGrabFragment;
	private Fragment orderListFragment;
	private TabMineFragment mineFragment;
	/**
	 * Fragments added so far, in creation order; hideAllFragments hides each one and
	 * onNetworkChanged calls setUp on those that are BaseFragment. It is created in initListeners
	 * and stays null until then.
	 */
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;

	@InjectView(id = R.id.imageview_dot_tab)
	private ImageView mImageViewDot;
    @InjectView(id = R.id.image_radio_index)
    private ImageView image_radio_index;

	/**
	 * Set only when the plugin framework had already booted during onCreate, where remote plugins
	 * were refreshed; PluginReceiver checks it so the boot broadcast does not refresh them a
	 * second time.
	 */
	private boolean bootCompleted;
	// 插件框架启动完成前收到的路由，启动完成后再打开
	private ArrayList<PendingRoute> pendingRoutes = new ArrayList<>();
    private PluginReceiver pluginReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On recreation the tab fragments already exist in the fragment manager, so they are
		// looked up before the layout is set rather than created again; the two plugin fragments
		// are found by tag.
		if (savedInstanceState != null) {
			indexFragment = findFragment(TabIndexFragment.class);
			orderListFragment = getSupportFragmentManager().findFragmentByTag("OrderListTrainFragment");
            trainGrabFragment = getSupportFragmentManager().findFragmentByTag("TrainGrabFragment");
			mineFragment = findFragment(TabMineFragment.class);
		}

		setContentView(R.layout.activity_main);

		refreshOnlineConfig();

		tabRadioButtons = new RadioButton[] { mRadioIndex, mRadioTrainGrab, mRadioOrderList, mRadioMine };

		hideTitleBar();

		// initListeners also creates the fragments list, so it must run before applyTabFromIntent
		// below, whose tab selection adds fragments to that list.
		initListeners();

		LocationHelper.getInstance().start(this);
		LocationHelper.getInstance().registerListener(this);
		LocationHelper.getInstance().release();

        CookieUtil.clearCookies();

		HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
		if (huocheExportService != null) {
            huocheExportService.sendGetAccountTrip163(null);
        }

		// before the startup is sent: its answer (the online parameters) may come at once
		registerReceiver(configReceiver, new IntentFilter(MobileAnalysis.CONFIG_PARAMS_UPDATE));
		try {
			MobileAnalysis.getInstance().init(this, NetworkHelper.getInstance().getImei(this), "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobileAnalysis.getInstance().startSession(this);

		Analytics.logEvent("YingYongZhuYe-PV");

		((NTESTicketApp) getApplication()).refreshConfig();
		NTFOrderTicketService.getInstance().getRules(new GeneralRulesListener2(this));

		// handleIntent runs before applyTabFromIntent here, so a push launch or a web or lottery
		// URI is acted on before the tab and any plugin route from the same intent.
		handleIntent(getIntent());
		AppUtils.checkVersion(this, true);
		applyTabFromIntent(getIntent());

		registerNetworkReceiver();
        bindHuoCheService();
        registerPluginReceiver();
        registerGrabTaskReceiver();

		// If the framework has already booted, remote plugins are refreshed now and bootCompleted
		// records it; otherwise PluginReceiver does the refresh when the boot broadcast arrives.
		BundleManagerService bundleManagerService = PluginUtils.getBundleManagerService();
		if (bundleManagerService != null) {
            if (bundleManagerService.isBootCompleted()) {
                bootCompleted = true;
                PluginUtils.refreshRemotePlugin();
            }
        }

        sendStartBroadcast();
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the badge on the index tab while a grab task is running; grabTaskReceiver applies
        // the same rule on each grab_task_change broadcast, and this reapplies it on every resume.
        GrabTaskService grabTaskService = BundleContextFactory.getInstance().getGrabTaskService();
        if (grabTaskService != null && grabTaskService.isRunning()) {
            image_radio_index.setVisibility(View.VISIBLE);
        } else {
            image_radio_index.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onDestroy() {
		// Local broadcast announcing exit, the counterpart of the onStart broadcast sent by
		// sendStartBroadcast.
		Intent intent = new Intent("com.netease.railwayticket.onExit");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		unregisterNetworkReceiver();

		MobileAnalysis.getInstance().endSession(this);

		LocationHelper.getInstance().unregisterListener(this);
		LocationHelper.getInstance().stop();

		handler.removeCallbacksAndMessages(null);

		NTESTicketApp.getInstance().clearHandlerCallbacks();

		MobileBench.getInstance().endSession(getApplicationContext());

        CookieUtil.clearCookies();

		super.onDestroy();

        // The three receivers below were registered in onCreate; only the plugin receiver is
        // unregistered inside a try block, and unregisterReceiver throws for a receiver that is
        // not registered.
        unregisterPluginReceiver();
        unregisterReceiver(configReceiver);
        unregisterReceiver(grabTaskReceiver);

		FrameworkFactory.getInstance().stop();

	}

    // 本地广播，通知app已启动
    private void sendStartBroadcast() {
        // The requestId comes from the intent returned by getIntent, and is -100 when that intent
        // carries none.
        Intent intent = new Intent("com.netease.railwayticket.onStart");
        int requestId = getIntent().getIntExtra("requestId", -100);
        intent.putExtra("requestId", requestId);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

	/**
	 * super writes its state into a fresh Bundle that is then dropped, so nothing it saves reaches
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Bundle empty = new Bundle();
		super.onSaveInstanceState(empty);
	}

    private void bindHuoCheService() {
		// Looks the service up by its interface name through the plugin framework and hands the
		// result to NTESTicketApp for app-wide use.
		HuoCheAppService huoCheAppService = (HuoCheAppService) PluginUtils.getService(HuoCheAppService.class.getName());
		NTESTicketApp.setHuoCheService(huoCheAppService);
    }

	private void refreshOnlineConfig() {
		// Online config is refreshed through the UI bus only when the plugin framework has
		// finished booting and the UI bus service exists; otherwise this does nothing.
		BundleManagerService bundleManagerService = PluginUtils.getBundleManagerService();
		UIBusServiceImpl uiBusService = BundleContextFactory.getInstance().getUIBusService();

		if (bundleManagerService != null) {
			if (bundleManagerService.isBootCompleted() && uiBusService != null) {
				uiBusService.refreshOnlineConfig();
			}
		}
	}

	@Override
	protected void onNetworkChanged() {
		super.onNetworkChanged();

		// Calls setUp on every created tab fragment that is a BaseFragment; an exception from any
		// setUp, or from fragments still being null, ends the loop and is ignored.
		try {
			for (Fragment fragment : fragments) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).setUp();
				}
			}
		} catch (Exception ignored) {
		}
	}

	private void handleIntent(Intent intent) {
		// A push launch goes straight to PushMsgActivity, and the data URI is not examined here in
		// that case.
		if (intent.getBooleanExtra("push", false)) {
			Intent pushIntent = new Intent(MainActivity2.this, PushMsgActivity.class);
			this.startActivity(pushIntent);
		} else {
			Uri uri = intent.getData();
			if (uri != null) {
				handleUri(uri);
			}
		}
	}

	private void handleUri(Uri uri) {
		// Anything starting with http opens in SubTabWebViewActivity, which receives the URL as
		// the intent action; ntescaipiao links only show a download prompt, and only when neither
		// lottery package is installed. Other schemes are left to applyTabFromIntent.
		String url = uri.toString();
		if (url != null && url.startsWith("http")) {
			Intent intent = new Intent(this, SubTabWebViewActivity.class);
			try {
				intent.setAction(url);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url != null && "ntescaipiao".equals(uri.getScheme())) {
			if (!CommonUtils.isPackageInstalled(this, "com.netease.caipiao") && !CommonUtils.isPackageInstalled(this, "com.netease.caipiaolede")) {
				AlertDialog dialog = new AlertDialog.Builder(MainActivity2.this).setMessage("下载幸运彩票，立即赢取1000万大奖！").setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the download page with a plain ACTION_VIEW intent; a failure to
						// start it is caught and printed.
						Uri uri = Uri.parse("http://lottery.example/m/downfile.html?plat=android&channel=app");
						Intent it = new Intent("android.intent.action.VIEW", uri);
						try {
							startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).create();
				// Skips showing the dialog when the activity is already finishing.
				if (!isFinishing()) {
					dialog.show();
				}
			}
		}
	}

	private void applyTabFromIntent(Intent intent) {
		int tabIndex = intent.getIntExtra("tabindex", 0);

		Uri uri = intent.getData();
		if (uri != null) {
			try {
				// A link requiring a newer jumpUrlVersion than this build supports shows the
				// upgrade dialog and returns before any tab or route is applied; a non-numeric
				// value throws, is caught below, and the tab from the extra is still selected.
				String jumpUrlVersion = uri.getQueryParameter("jumpUrlVersion");
				if (!TextUtils.isEmpty(jumpUrlVersion) && Integer.parseInt(jumpUrlVersion) > AppConfig.JUMP_URL_VERSION) {
					showVersionTooLowDialog();
					return;
				}

				String tab = uri.getQueryParameter("tab");
				if ("mainHome".equals(tab) || "mainTicket".equals(tab) || "mainHome".equals(tab)) {
					tabIndex = 0;

				} else if ("mainGrab".equals(tab)) {
					tabIndex = 1;

				} else if ("mainOrder".equals(tab)) {
					tabIndex = 2;

				} else if ("mainMine".equals(tab) || "mainMore".equals(tab)) {
					tabIndex = 3;

				}

				String path = uri.getLastPathSegment();
				String query = uri.getEncodedQuery();

				String host = uri.getHost();
				if ("mainHome".equals(host) || "mainTicket".equals(host) || "mainHome".equals(host)) {
					tabIndex = 0;

				} else if ("mainGrab".equals(host)) {
					tabIndex = 1;

				} else if ("mainOrder".equals(host)) {
					tabIndex = 2;

				} else if ("mainMine".equals(host) || "mainMore".equals(host)) {
					tabIndex = 3;
				}

				// The route opens now only if the plugin framework has booted; otherwise it is
				// queued once per path and opened by PluginReceiver when the boot broadcast
				// arrives.
				if (CommonUtils.isNotEmpty(path)) {
					BundleManagerService bundleManagerService = PluginUtils.getBundleManagerService();
					if (bundleManagerService != null && bundleManagerService.isBootCompleted()) {
						openRoute(path, query);

					} else {
						PendingRoute route = new PendingRoute(path, query);
						if (!pendingRoutes.contains(route)) {
							pendingRoutes.add(route);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Out-of-range indexes select nothing. Checking an unchecked button relies on the radio
		// group listener to call selectTab; an already checked button produces no change, so
		// selectTab is called directly to show that tab again.
		if (tabIndex < radioGroup.getChildCount() && tabIndex >= 0) {
			if (!tabRadioButtons[tabIndex].isChecked()) {
				tabRadioButtons[tabIndex].setChecked(true);

			} else {
				selectTab(tabIndex);
			}
		}
	}

	private void registerDeviceAndPush() {
		// Push registration happens only inside the response callback, so it waits for the device
		// registration request to answer; the response itself is not inspected.
		RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest("", "http://api.example/");
		registerDeviceRequest.StartRequest(new ResponseCallback() {
			@Override
			public void onResponse(BaseResponse response) {
				PushManager.getInstance().register(MainActivity2.this, getPackageName(), "huoche", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
			}

		});
	}

	private void openRoute(final String path, final String query) {
		// The route URI is rebuilt under the train163 scheme from the path alone; the query
		// travels separately.
		final Uri uri = Uri.parse("train163://" + path);

		UIBusServiceImpl uiBusService = BundleContextFactory.getInstance().getUIBusService();

		// UI总线不可用，或可校验且不含火车票路由时，延迟打开
		boolean delayAction = true;
		if (uiBusService != null) {
			if (!uiBusService.verifyUri(uri) || uiBusService.containRailwayUiRouter()) {
                delayAction = false;
			}
		}

		// A delayed open runs on handler after 500 ms and is dropped if onDestroy clears the
		// handler first.
		if (delayAction) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openRouteUri(path, query, uri);
				}
			}, 500);

		} else {
			openRouteUri(path, query, uri);
		}
	}

	private void openRouteUri(final String path, final String query, final Uri uri) {
		// A URI the host router claims is not started through the plugin bundle; it goes to
		// openFallbackUri, as does any URI the bundle fails to start.
		boolean startResult = false;

		HostUIRouter hostUIRouter = new HostUIRouter();
		if (hostUIRouter.isHostUri(uri)) {
			startResult = false;

		} else {
			startResult = BundleUtil.startActivityByUri(this, uri, DeepLinkUtil.parseQuery(query));
		}

		if (!startResult) {
			openFallbackUri(path, query);
		}
	}

	private void openFallbackUri(String path, String query) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (CommonUtils.isNotEmpty(query)) {
				intent.setData(Uri.parse("train163://" + path + "?" + query));
			} else {
				intent.setData(Uri.parse("train163://" + path));
			}

			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showVersionTooLowDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("该功能暂不支持当前版本客户端，请升级最新版本后再试")
				.setNegativeButton(R.string.cancel, null)
				.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkForUpdate();
			}
		});

		final Dialog dialog = builder.create();

		try {
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkForUpdate() {
		// Tells the user a check has started, then calls checkVersion with false, where onCreate
		// passes true.
		ToastUtil.showToast(this, "正在检查新版本...");
		AppUtils.checkVersion(this, false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Tab and route are applied before handleIntent here, the reverse of the order in
		// onCreate. The start broadcast is skipped for URIs containing traingrab.
		applyTabFromIntent(intent);

		handleIntent(intent);

        Uri uri = intent.getData();
        if (uri == null || !uri.toString().contains("traingrab")) {
            sendStartBroadcast();
        }
	}

	private void initListeners() {
		// Device and push registration start here, so they run once per activity creation.
		registerDeviceAndPush();

		radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(NestRadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_index:
					selectTab(0);
					break;
                case R.id.radio_train_grab:
                    selectTab(1);
                    break;
				case R.id.radio_order_list:
					selectTab(2);
					break;
				case R.id.radio_mine:
					selectTab(3);
					break;
				default:
					break;
				}
			}
		});

		// The surrounding layouts forward clicks to their radio buttons; the mine button has no
		// such layout listener.
		mLayoutRadioIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRadioIndex.setChecked(true);
			}
		});

        mLayoutRadioTrainGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioTrainGrab.setChecked(true);
            }
        });

		mLayoutRadioOrderList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRadioOrderList.setChecked(true);
			}
		});

        fragments = new ArrayList<>();
    }

	/**
	 * Index of the last tab whose show method ran; restoreCheckedTab returns to it when a login
	 * for tab 1 or 2 fails.
	 */
	private int currentTab = 0;

	void selectTab(int index) {
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		// One transaction per selection: every created fragment is hidden first, and the show
		// method commits the hides and the show together. For tabs 1 and 2 the commit may wait for
		// an asynchronous login; if the login fails or a service is missing, this transaction is
		// never committed and the fragments stay as they were.
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);

		boolean isGrabLogin;

		NTESLoginService ntesLoginService;

		switch (index) {
		case 0:
			showIndexTab(transaction);
			break;

        case 1:
            // Tab 1 needs a URS login; if there is no login service, nothing is shown and the
            // previous fragment stays visible.
            ntesLoginService = BundleContextFactory.getInstance().getNTESLoginService();
            if(ntesLoginService != null) {
                if (ntesLoginService.isNtesUrsLogin()) {
                    showTrainGrabTab(transaction);

                } else {
                    ntesLoginService.doUrsLogin(new LoginCallback() {

                        @Override
                        public void onLoginResult(boolean success) {
                            // The login result can arrive after the activity is gone, so the
                            // callback returns early rather than touch the fragments.
                            if (!isActivityAlive()) {
                                return;
                            }
                            if (success) {
                                showTrainGrabTab(transaction);

                            } else {
                                restoreCheckedTab();
                            }
                        }
                    });
                }
            }
            break;
		case 2:
			HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
			if (huocheExportService != null) {
				// Tab 2 is shown without a login when grab login is present or the export service
				// reports offline; otherwise the train login runs first.
				isGrabLogin = huocheExportService.isGrabLogin();
				if (isGrabLogin || huocheExportService.isOffline()) {
					showOrderListTab(transaction);

				} else {
					huocheExportService.launchTrainLogin(null, new LoginCallback() {

						@Override
						public void onLoginResult(boolean success) {
							if (!isActivityAlive()) {
								return;
							}

							if (success) {
								showOrderListTab(transaction);

							} else {
								restoreCheckedTab();
							}
						}
					});
				}
			}
			break;

		case 3:
			showMineTab(transaction);
			break;

		default:
			break;
		}
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		// Null entries in the list are skipped.
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					transaction.hide(fragment);
				}
			}
		}
	}

	private void restoreCheckedTab() {
		// Re-checking the previous button lets the radio listener call selectTab for currentTab
		// again, which shows that fragment once more.
		if (!tabRadioButtons[currentTab].isChecked()) {
			tabRadioButtons[currentTab].setChecked(true);
		}
	}

	private void showIndexTab(FragmentTransaction transaction) {
		// The fragment is created and added on first use and afterwards shown with
		// commitAllowingStateLoss, so a selection made after state saving does not throw.
		currentTab = 0;
		if (indexFragment == null) {
			indexFragment = new TabIndexFragment();
			fragments.add(indexFragment);
			addFragment(R.id.tab_content, indexFragment, transaction);
		} else {
			transaction.show(indexFragment).commitAllowingStateLoss();
		}
	}

    private void showTrainGrabTab(FragmentTransaction transaction) {
        currentTab = 1;
        // The grab fragment comes from the plugin export service; if that service is missing, the
        // index tab is checked instead and a toast asks the user to retry, with currentTab already
        // set to 1.
        if (trainGrabFragment == null) {
            HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
            if (huocheExportService != null) {
                trainGrabFragment = huocheExportService.getTrainGrabPluginFragment();
                fragments.add(trainGrabFragment);
                addFragment(R.id.tab_content, trainGrabFragment, transaction);
            } else {
                mRadioIndex.setChecked(true);
                showToast("切换抢票异常，请重试！");
            }
        } else {
            transaction.show(trainGrabFragment).commitAllowingStateLoss();
        }
    }

	private void showOrderListTab(FragmentTransaction transaction) {
		currentTab = 2;
		// Same pattern as the grab tab, using the plugin's order list fragment.
		if (orderListFragment == null) {
			HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
			if (huocheExportService != null) {
				orderListFragment = huocheExportService.getOrderListPluginFragment();
				fragments.add(orderListFragment);
				addFragment(R.id.tab_content, orderListFragment, transaction);
			} else {
				mRadioIndex.setChecked(true);
				showToast("切换订单异常，请重试！");
			}
		} else {
			transaction.show(orderListFragment).commitAllowingStateLoss();
		}
	}

	private void showMineTab(FragmentTransaction transaction) {
		currentTab = 3;
		if (mineFragment == null) {
			mineFragment = new TabMineFragment();
			fragments.add(mineFragment);
			addFragment(R.id.tab_content, mineFragment, transaction);
		} else {
			transaction.show(mineFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * A queued deep-link route. Equality and hashing use the outer activity and the path only, so
	 * two routes with the same path but different queries count as equal and only the first one
	 * queued is kept.
	 */
	private class PendingRoute {
		private PendingRoute(String path, String query) {
			this.path = path;
			this.query = query;
		}

		String path;
		String query;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((path == null) ? 0 : path.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PendingRoute other = (PendingRoute) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (path == null) {
				if (other.path != null)
					return false;
			} else if (!path.equals(other.path))
				return false;
			return true;
		}

		private MainActivity2 getOuterType() {
			return MainActivity2.this;
		}
	}

	boolean exitPending = false;

	/**
	 * Back needs two presses within 1000 ms: the first shows a toast and sets exitPending, a
	 * delayed task clears it, and a second press while it is set finishes the activity. The back
	 * key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				showToast("再按一次退出" + getString(R.string.app_name));
				exitPending = true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        MainActivity2.this.exitPending = false;
                    }
				}, 1000);
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
	}

    private BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on a successful config update. The value of the preSellTicketDays2
            // parameter is stored in the session and parsed into NTESTicketApp.preSellDays; a
            // failure is caught per item, so the remaining parameters are still read.
            String action = intent.getAction();
            final boolean result = intent.getBooleanExtra("result", false);
            if ("com.netease.mobileagent.CONFIG_PARAMS_UPDATE".equals(action) && result == true) {
                Log.i("info", "收到appbi参数通知");
                List<MobileAnalysis.ConfigParams> configParams = MobileAnalysis.getInstance().getConfigParams();
                if(configParams != null && configParams.size() > 0){
                    for (int i = 0; i < configParams.size(); i++) {
                        try {
                            if("preSellTicketDays2".equals(configParams.get(i).key)) {
                                AppSession.getInstance().setCallbackName(configParams.get(i).value);
                                NTESTicketApp.preSellDays = NTESTicketApp.getInstance().loadPreSellDays(configParams.get(i).value);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

	// 注册插件广播接受者
	private void registerPluginReceiver() {
        // Listens for the two plugin framework broadcasts, boot completion and bundle
        // installation.
        pluginReceiver = new PluginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED");
		filter.addAction("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED");
		registerReceiver(pluginReceiver, filter);
	}

	// 反注册插件广播接受者
	private void unregisterPluginReceiver() {
		try {
			if (pluginReceiver != null) {
				unregisterReceiver(pluginReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 插件广播接收者
	class PluginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(action)) {
				if (!bootCompleted) {
					PluginUtils.refreshRemotePlugin();
				}

				while (pendingRoutes.size() > 0) {
					PendingRoute path = pendingRoutes.remove(0);
					openRoute(path.path, path.query);
				}
			} else if ("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED".equals(action)) {
				String packageName = intent.getStringExtra("Bundle-PackageName");
				if ("com.netease.huoche".equals(packageName)) {
					BundleContextFactory.getInstance().clearHuochePluginServices();
				}
			}
		}
	}

    // 抢票任务状态广播接收者
    private BroadcastReceiver grabTaskReceiver = new BroadcastReceiver() {
        // Only grab_task_change is acted on, the single action registerGrabTaskReceiver subscribes
        // to.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("grab_task_change".equals(action)) {
                GrabTaskService grabTaskService = BundleContextFactory.getInstance().getGrabTaskService();
                if (grabTaskService != null && grabTaskService.isRunning()){
                    image_radio_index.setVisibility(View.VISIBLE);
                } else {
                    image_radio_index.setVisibility(View.GONE);
                }
            }
        }
    };

    // 注册抢票广播接收者
    private void registerGrabTaskReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("grab_task_change");
        registerReceiver(grabTaskReceiver, filter);
    }
}
