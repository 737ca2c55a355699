/*
 * Keeps one shared PushWorker alive inside a sticky background service and routes each start
 * command to it. onCreate stores the service in AppContext, registers a screen-on receiver and
 * creates the worker once. onStartCommand reads the action extra and turns "trigger",
 * "schedule_start" and "unregister" into worker calls. onDestroy unregisters the receiver and at
 * once asks for the service to be started again with a trigger action, so polling resumes.
 */
package com.netease.pushcenter.travel.host.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.AppContext;
import unnamed.AppRegistration;
import unnamed.PushLog;
import unnamed.HashUtil;

public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so that PushWorker.acquireWakeLock can fetch a context later; onStartCommand
        // stores it again on every start.
        AppContext.getInstance().setContext(this);

        // Kept in a field so that onDestroy can unregister the same receiver instance.
        screenReceiver = new ScreenOnReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);

        synchronized (this) {
            // The worker is static, so it outlives a recreated service instance in the same
            // process; only the first onCreate builds it, and its constructor already starts an IP
            // lookup.
            if (this.worker == null) {
                PushLog.error("push_log", "onCreate mWorker=null");
                this.worker = new PushWorker(getApplicationContext());
            }
        }

    }

    /**
     * Null until the first onCreate; while null, onStartCommand only logs and returns.
     */
    static PushWorker worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    ScreenOnReceiver screenReceiver = null;

    /**
     * A null intent, as a sticky service receives when the system restarts it, is handled like
     * "trigger"; START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        PushLog.error("push_log", "onStart" + startId + " " + android.os.Process.myPid() + " intent=" + intent+" ");
        AppContext.getInstance().setContext(this);

        // 检查是否是alarm触发
        if (worker != null) {
            if (intent != null) {
                final String action = intent.getStringExtra("com.netease.tech.pushcenter.action");
                if ("trigger".equals(action)) {
                    worker.onTrigger(PushService.this);
                } else if ("schedule_start".equals(action)) {
                    String json = intent.getStringExtra("appitem");
                    if (!HashUtil.isNullOrEmpty(json)) {
                        PushLog.debug("push_log", "Start with id");

                        final AppRegistration item = new AppRegistration();

                        // An app is added only when its JSON parses; the repeating alarm is then
                        // re-armed and a poll attempted, which first registers for a push id
                        // because addAppItem marks the cache enabled.
                        if (!item.parseJson(json)) {
                            PushLog.error("push_log", "AppItem is invalid..");
                        } else {
                            worker.addAppItem(item);
                            worker.scheduleTrigger(PushService.this);
                            worker.tryRequest();
                        }
                    } else {
                        // An empty "appitem" extra only logs; nothing is registered or scheduled.
                        worker.onIdle();
                    }
                } else if ("unregister".equals(action)) {
                    String packageName = intent.getStringExtra("package_name");
                    worker.removeAppItem(packageName);
                    // Removal marks the cache enabled, so this call first re-registers the
                    // remaining apps for a push id.
                    worker.tryRequest();
                }
            } else {
                worker.onTrigger(PushService.this);
            }
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushLog.debug("push_log", "onDestroy");
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Any exception from startService is printed and ignored, so the service may stay stopped
        // until another trigger arrives.
        final Intent intent = new Intent();
        intent.setAction("com.netease.tech.pushcenter.ACTION_BOOT");
        intent.setPackage(getPackageName());
        intent.putExtra("com.netease.tech.pushcenter.action", "trigger");
        try {
            startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
