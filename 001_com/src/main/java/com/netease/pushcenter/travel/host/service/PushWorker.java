/*
 * Keeps a message poll running for every registered app: it resolves a server IP, obtains one push
 * id covering all registered app ids, then repeatedly sends a subscribe request and fans the
 * returned messages out as per-package broadcasts. State lives in the inner PushCache
 * (registrations persisted as system settings, the IP, the push id and an enabled flag that forces
 * re-registration) and in the request fields, each non-null only while its request runs.
 * tryRequest is the entry point and polls only once network, push id and IP are all present. The
 * IP and push-id completions call tryRequest or cancel the current poll, and retries are posted on
 * a Handler with delays from getRetryDelay.
 */
package com.netease.pushcenter.travel.host.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.common.push.async_http.HttpResponse2;
import com.common.push.async_http.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppContext;
import unnamed.AppRegistration;
import unnamed.HashUtil;
import unnamed.NetworkHelper;
import unnamed.IpListRequest;
import unnamed.PushLog;
import unnamed.RegisterRequest;
import unnamed.SubscribeRequest;

public class PushWorker {
    /**
     * The no-argument Handler binds to the looper of the creating thread, the service's main
     * thread when built in PushService.onCreate, so every posted retry runs there.
     */
    private Handler handler = new Handler();

    private Context context;
    /**
     * Ids already delivered, kept in arrival order and capped at 200, so that a message returned
     * again by a later poll is not broadcast twice.
     */
    private List<String> seenMessageIds = new ArrayList<String>();

    /**
     * Non-null only while an IP lookup is in flight, which stops requestIp from starting a second
     * one; ipRequestTime marks the last start and drives the 12-hour refresh in checkIp.
     */
    IpListRequest ipRequest = null;
    long ipRequestTime = 0;
    Runnable ipRunnable = new Runnable() {
        @Override
        public void run() {
            requestIp();
        }
    };

    /**
     * Same in-flight guard for push-id registration; its completion clears it first.
     */
    RegisterRequest pushIdRequest = null;

    /**
     * The current subscribe poll, null between polls; lastMessageRequestTime is its start time,
     * used by onTrigger and getRetryDelay to detect a poll older than 10 minutes.
     */
    private SubscribeRequest messageRequest;
    private long lastMessageRequestTime = 0;
    /**
     * Consecutive failure counters, reset by any successful poll and capped at maxRetryCount:
     * invalidIdCount counts result code 534, generalErrorCount the failures no branch below
     * handles.
     */
    int generalErrorCount = 0;
    int invalidIdCount = 0;
    final int maxRetryCount = 3;
    private Runnable requestMessagesRunnable = new Runnable() {

        @Override
        public void run() {
            requestMessages();
        }
    };

    /**
     * Posted after a poll reports an invalid push id: clears a stored id that is not
     * MD5-formatted, forces re-registration, and a successful registration then restarts polling
     * through updatePushId.
     */
    private Runnable pushIdRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!HashUtil.isMd5String(cache.pushId)) {
                cache.setPushId("");
            }
            cache.setEnabled(true);
            requestPushId();
        }
    };

    /**
     * Created once in the constructor from persisted settings and never replaced.
     */
    PushCache cache;

    /**
     * The cache must exist before requestIp, whose completion reads it; the IP lookup starts here
     * instead of waiting for the first poll attempt.
     */
    public PushWorker(Context context) {
        this.context = context;
        cache = new PushCache();
        requestIp();
    }

    /*
    每隔5分钟发送一次触发广播
     */
    public void scheduleTrigger(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent in = new Intent();
        in.setAction("com.netease.pushcenter.ACTION_TRIGGER");

        int flags;
        flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
        // calling this again replaces the alarm instead of adding one; the first broadcast fires 2
        // s from now, and RTC_WAKEUP wakes the device for each.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, in, flags);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 1000, 5 * 60 * 1000, pendingIntent);

    }

    public void onIdle() {
        PushLog.debug("push_log", "idle");
    }

    public void tryRequest() {
        // Short-circuit order matters: offline, neither checkPushId nor checkIp runs, so nothing
        // is requested; when checkPushId fails it has already started a registration, and checkIp
        // is skipped.
        if (NetworkHelper.getInstance().isNetworkConnected(context)
                && checkPushId() && checkIp()) {
            requestMessages();
        } else {
            PushLog.debug("push_log", "checkPushId is false");
        }
    }

    /**
     * Returns false only when no IP is cached, after starting a lookup; a cached IP older than 12
     * hours still returns true, so polling goes on with it while a refresh runs (last lookup 13 h
     * ago: requestIp is called, true returned).
     */
    private boolean checkIp() {
        boolean ret = true;
        if (HashUtil.isNullOrEmpty(cache.getIp())) {
            requestIp();
            ret = false;
        } else if (System.currentTimeMillis() - ipRequestTime >= 12 * 3600 * 1000L) {

            requestIp();
        }
        return ret;
    }

    /**
     * Passes only when a push id is stored and enabled is false; enabled is set by the cache
     * constructor, app list changes and the invalid-id retry, and cleared only by a successful
     * registration, so each of these forces registration before the next poll.
     */
    private boolean checkPushId() {
        boolean ret = true;
        if (HashUtil.isNullOrEmpty(cache.getPushId()) || cache.isEnabled()) {
            requestPushId();
            ret = false;
        }
        return ret;
    }

    /**
     * Ignored while a lookup is in flight; the completion clears the guard first so a later call
     * can start again, and whatever the outcome it schedules the next lookup 12 hours later,
     * replacing any pending one.
     */
    private void requestIp() {
        if (ipRequest == null) {
            ipRequestTime = System.currentTimeMillis();
            ipRequest = new IpListRequest();
            ipRequest.start(new OnCompleteListener() {
                @Override
                public void onComplete(HttpResponse2 result) {
                    ipRequest = null;
                    String ip = null;
                    if (result != null && result.isSuccess() && result instanceof IpListRequest.IpListResponse) {
                        IpListRequest.IpListResponse response = (IpListRequest.IpListResponse) result;
                        ip = response.getIp();

                        PushLog.error("push_log", "ip=" + ip);
                        // Only a new, non-empty IP is stored and persisted; a running poll is
                        // cancelled (its status -2 completion, logged as cancel, posts a new
                        // poll), otherwise tryRequest is called directly.
                        if (!TextUtils.isEmpty(ip) && !ip.equals(cache.getIp())) {
                            cache.setIp(ip);
                            HashUtil.putSystemSetting(context, "ntes_tech_puship", ip, true);
                            if (messageRequest != null) {
                                messageRequest.cancel(true);
                            } else {
                                tryRequest();
                            }
                        }
                    }

                    handler.removeCallbacks(ipRunnable);
                    handler.postDelayed(ipRunnable, 12 * 3600 * 1000); // 12小时
                }
            });
        }
    }

    /**
     * @去拿一个 pushId
     **/
    synchronized private void requestPushId() {
        // Synchronized on the worker so two callers cannot both see pushIdRequest as null; nothing
        // is sent until an IP is cached, and a RegisterRequest constructor that throws leaves
        // pushIdRequest null, so no request starts.
        final ArrayList<AppRegistration> data = cache != null ? cache.getItems() : null;
        if (pushIdRequest != null) {
            PushLog.debug("push_log", "getPushIdRequest is running");
        } else {
            // ip
            if (!TextUtils.isEmpty(cache.getIp())) {
                try {
                    pushIdRequest = new RegisterRequest(data, cache.getIp());
                } catch (Exception ex) {
                    PushLog.debug("push_log", "no valid appid");
                }
                if (pushIdRequest != null) {
                    final String appId = pushIdRequest.getAppIds();
                    PushLog.debug("push_log", "request pushid app=" + appId);
                    pushIdRequest.start(new OnCompleteListener() {
                        @Override
                        public void onComplete(HttpResponse2 result) {
                            pushIdRequest = null;
                            if (result instanceof RegisterRequest.RegisterResponse) {
                                RegisterRequest.RegisterResponse response = (RegisterRequest.RegisterResponse) result;
                                String pushid = response.getBody();

                                // Only a successful, MD5-formatted, non-empty body is accepted:
                                // clearing enabled lets checkPushId pass from now on. Every other
                                // outcome only logs and leaves enabled set, so the next tryRequest
                                // registers again.
                                if ((response.isSuccess()) && (!HashUtil.isNullOrEmpty(pushid)) && HashUtil.isMd5String(pushid)) {
                                    cache.setEnabled(false);
                                    PushLog.debug("push_log", "get pushid= " + pushid);
                                    cache.setPushId(pushid);
                                    HashUtil.putSystemSetting(context, "ntes_tech_pushid", pushid, false);
                                    updatePushId(pushid, appId);
                                } else {
                                    PushLog.debug("push_log", "get pushid error" + result.getClass().getName() + " code=" + result.getStatusCode());
                                }
                            } else if (result != null) {
                                PushLog.debug("push_log", "get pushid error" + result.getClass().getName() + " code=" + result.getStatusCode());
                            } else {
                                PushLog.debug("push_log", "get pushid error null response");
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * A push id equal to the app-id string is ignored; otherwise a running poll is cancelled so
     * the next uses the new id, or tryRequest starts one, which now passes checkPushId.
     */
    private void updatePushId(String pushId, String appId) {
        if (cache != null && pushId != null && !pushId.equals(appId)) {
            cache.setAppId(appId);
            cache.setPushId(pushId);
            if (messageRequest != null) {
                messageRequest.cancel(true);
            } else {
                tryRequest();
            }
        }
    }

    private void requestMessages() {
        final String pushId = cache.getPushId();
        final String ip = cache.getIp();
        // Returns silently unless push id, IP and network are all present and no active poll
        // exists; a call skipped here is not retried until the next trigger, registration or IP
        // change.
        if (!HashUtil.isNullOrEmpty(pushId) && !HashUtil.isNullOrEmpty(ip) && NetworkHelper.getInstance().isNetworkConnected(context) && (messageRequest == null || !messageRequest.isActive())) {

            PushLog.debug("push_log", "make a request for id=" + pushId);

            lastMessageRequestTime = System.currentTimeMillis();
            messageRequest = new SubscribeRequest(ip, pushId);
            messageRequest.start(new OnCompleteListener() {
                @Override
                public void onComplete(HttpResponse2 result) {
                    boolean isError = false;
                    // Cleared before the result is handled so that any poll posted below passes
                    // the no-active-poll check.
                    messageRequest = null;
                    if ((result != null) && (result.isSuccess()) && (result instanceof SubscribeRequest.SubscribeResponse)) {
                        generalErrorCount = 0;
                        invalidIdCount = 0;
                        SubscribeRequest.SubscribeResponse response = (SubscribeRequest.SubscribeResponse) result;
                        PushLog.debug("push_log", "get msg = " + response.getBody());
                        // 分配消息给对应的应用程序
                        final PushCache cache = PushWorker.this.cache;
                        if (cache != null) {
                            ArrayList<AppRegistration> cachedTemp = cache.getItems();
                            SubscribeRequest.SubscribeItem[] pushItemArray = response.getItems();
                            if (pushItemArray != null) {
                                // 寻找相同的 appId
                                for (int i = 0; i < cachedTemp.size(); i++) {
                                    // Each registration collects items whose app id or product
                                    // matches its own; an item matching several registrations goes
                                    // only to the first, because its id is marked seen on that
                                    // first match.
                                    AppRegistration receivedItem = cachedTemp.get(i);
                                    final String appId = receivedItem.getAppId();
                                    final String product  = receivedItem.getProduct();
                                    final List<SubscribeRequest.SubscribeItem> find = new ArrayList<SubscribeRequest.SubscribeItem>();
                                    for (int index = 0; index < pushItemArray.length; index++) {
                                        final SubscribeRequest.SubscribeItem pushItem = pushItemArray[index];
                                        if ((pushItem != null)
                                                && ((pushItem.getAppId() != null && pushItem.getAppId().equals(appId))||
                                                (pushItem.getProduct()!=null&&pushItem.getProduct().equals(product)))
                                                ) {
                                            // 判断是否含有相同的ID
                                            boolean isSame = seenMessageIds.contains(pushItem.getId());
                                            if (!isSame) {
                                                seenMessageIds.add(pushItem.getId());
                                                // Adding the 201st id drops the oldest, so only the
                                                // last 200 ids are remembered.
                                                if (seenMessageIds.size() > 200) {
                                                    seenMessageIds.remove(0);
                                                }
                                                find.add(pushItem);
                                            }
                                        }
                                    }
                                    // One broadcast per package, restricted to that package, with
                                    // the texts of its new messages in server order as the
                                    // "pushmessages" array; a package with no new matches gets
                                    // nothing.
                                    if (find.size() > 0) {
                                        final Intent in = new Intent();
                                        String[] msgs = new String[find.size()];
                                        for (int j = 0; j < find.size(); j++) {
                                            msgs[j] = find.get(j).getMsg();
                                        }
                                        in.setAction("com.netease.tech.pushcenter.intent.RECEIVER");
                                        in.addCategory(receivedItem.getPackageName());
                                        in.setPackage(receivedItem.getPackageName());
                                        in.putExtra("pushmessages", msgs);
                                        context.sendBroadcast(in);
                                    }
                                }
                            }
                        }
                        // After success the next poll is posted immediately, giving a continuous
                        // poll loop; removing first keeps at most one queued.
                        handler.removeCallbacks(requestMessagesRunnable);
                        handler.post(requestMessagesRunnable);
                    } else if (result != null) {
                        // Status -5 with result code 534 (logged as invalid push id) schedules
                        // re-registration instead of a poll; -6 (logged as timeout) polls again at
                        // once; -2 (logged as cancel) holds a partial wake lock for 5 s and polls
                        // again at once. Everything else, including -5 with another result code,
                        // is handled by the general branch below.
                        long interval = 1;
                        if (result.getStatusCode() == -5) {
                            PushLog.debug("push_log", "get msg sever error");
                            if (result.getResultCode() == 534) {
                                if (invalidIdCount < maxRetryCount) invalidIdCount++;
                                isError = true;
                                PushLog.debug("push_log", "get msg pushId invalid");
                                // Within 10 minutes of the poll start, the first 534 gives count 1
                                // and a 10 s delay, the second 20 s; from the third on the count
                                // stays 3 and the delay is 10 minutes.
                                interval = getRetryDelay(invalidIdCount);

                                handler.removeCallbacks(pushIdRetryRunnable);
                                handler.postDelayed(pushIdRetryRunnable, interval);
                            }
                        } else if (result.getStatusCode() == -6) {
                            PushLog.debug("push_log", "get msg timeout");
                            isError = true;
                            //retry
                            handler.removeCallbacks(requestMessagesRunnable);
                            handler.post(requestMessagesRunnable);
                        } else if (result.getStatusCode() == -2) {
                            PushLog.debug("push_log", "get msg cancel");
                            isError = true;
                            // Keeps the CPU awake while the replacement poll starts; the lock is
                            // released 5 s later whether or not that poll has connected.
                            acquireWakeLock();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    releaseWakeLock();
                                }
                            }, 5000);
                            handler.removeCallbacks(requestMessagesRunnable);
                            handler.post(requestMessagesRunnable);
                        }
                        if (!isError) {
                            if (generalErrorCount < maxRetryCount) generalErrorCount++;
                            // Result code 304 re-polls after 1 ms, skipping the backoff, though
                            // the general counter has still been raised.
                            if (result.getResultCode() == 304) {
                                interval = 1;
                            } else {
                                interval = getRetryDelay(generalErrorCount);
                            }
                            PushLog.debug("push_log", "get msg not deal " + result.getStatusCode() + " httpCode=" + result.getResultCode() + " delay=" + interval);

                            handler.removeCallbacks(requestMessagesRunnable);
                            handler.postDelayed(requestMessagesRunnable, interval);
                        }
                    }
                }
            });
        }
    }

    PowerManager.WakeLock wakeLock = null;

    /**
     * Takes at most one lock, through the context PushService stored in AppContext; with no
     * context, or on any exception, no lock is held.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            Context context = AppContext.getInstance().getContext();
            if (context != null) {
                try {
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
                    wakeLock.acquire();
                } catch (Exception ex) {

                }
            }
        }
    }

    private void releaseWakeLock() {
        // The field is cleared only after a successful release, which lets acquireWakeLock take a
        // new lock later.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                try {
                    wakeLock.release();
                    wakeLock = null;
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Returns 1 ms when the poll started more than 10 minutes ago, count × 10 s while count is
     * below maxRetryCount, and 10 minutes otherwise; a failure 4 minutes after the start gives
     * 20000 ms for count 2 and 600000 ms for count 3.
     */
    private long getRetryDelay(int count) {

        long interval = 10 * 60 * 1000;

        long now = System.currentTimeMillis();
        if (now - lastMessageRequestTime > 10 * 60 * 1000) {   // 距上次请求超过10分钟则立即重试
            interval = 1;
        } else if (count < maxRetryCount) {
            interval = count * 10000;
        }
        return interval;
    }

    public void onTrigger(Context context) {
        // A poll outstanding for 10 minutes or more is cancelled so its completion starts a fresh
        // one; otherwise tryRequest runs, which also refreshes the IP or push id when needed and
        // starts no second poll while one is active.
        long now = System.currentTimeMillis();
        if (messageRequest != null && (now - lastMessageRequestTime >= 10 * 60 * 1000)) {
            PushLog.debug("push_log", "trigger cancel");
            messageRequest.cancel(true);
        } else {
            tryRequest();
        }
    }

    /**
     * @param item 新的item
     * @添加一个appItem 这个方法可以重复调用
     */
    public void addAppItem(AppRegistration item) {
        // Keeps one registration per product and per package: walking backwards, so removals skip
        // no index, it drops entries with the same product but another package, then updates the
        // app id of the entry with the same package. Example: list [product p, package x] plus a
        // new item (p, y) removes the first, leaves the list empty and appends the new one.
        if (this.cache != null && item != null) {
            final List<AppRegistration> temp = this.cache.getItems();
            int i, k;
            boolean isChange = false;

            for (i = temp.size() - 1; i >= 0; i--) {
                final AppRegistration item1 = temp.get(i);
                if (item.getProduct().equals(item1.getProduct())) {
                    if (!item.getPackageName().equals(item1.getPackageName())) {
                        // 清理掉这个Item
                        isChange = true;
                        temp.remove(i);
                    }
                }
            }

            for (k = 0; k < temp.size(); k++) {
                AppRegistration item1 = temp.get(k);
                if (item1.getPackageName().equals(item.getPackageName())) {
                    if (!item1.getAppId().equals(item.getAppId())) {
                        isChange = true;
                        item1.setAppId(item.getAppId());
                    }
                    break;
                }
            }
            // k equals temp.size() only when the loop found no entry for this package, so the item
            // is appended.
            if (temp.size() == 0 || k == temp.size()) {
                // 增加一个项
                temp.add(item);
                isChange = true;
            }
            // Any change persists the list and sets enabled, forcing a new push id; an identical
            // repeat call changes nothing.
            if (isChange) {
                PushLog.debug("push_log", "add APP " + item.getPackageName());
                this.cache.saveItems();
                this.cache.setEnabled(true);
            }
        }
    }

    /**
     * @param packageName 应用包名
     * @移除一个appItem 这个方法可以重复调用
     */
    public void removeAppItem(String packageName) {
        // Removes only the first entry with this package name; an unknown name changes nothing.
        // When the list becomes empty the push id is cleared and any poll cancelled, and
        // requestMessages then starts no new poll without a push id.
        final ArrayList<AppRegistration> temp = cache.getItems();
        int i;
        boolean isRemove = false;
        for (i = 0; i < temp.size(); i++) {
            final AppRegistration item = temp.get(i);
            if (item.getPackageName().equals(packageName)) {
                temp.remove(i);
                isRemove = true;
                break;
            }
        }
        if (isRemove) {
            PushLog.debug("push_log", "remove APP " + packageName);
            cache.saveItems();
            cache.setEnabled(true);
            // 如果不存在， 则取消请求
            if (temp.size() == 0) {
                cache.setPushId("");
                if (messageRequest != null) {
                    messageRequest.cancel(true);
                }
            }
        }
    }

    /**
     * 管理注册的AppItem 缓存
     */
    public class PushCache {
        /**
         * pushId lives only in memory: the worker persists it, but the constructor reloads only
         * the IP, so every new worker must register again before polling.
         */
        private String pushId;
        private ArrayList<AppRegistration> items = new ArrayList<AppRegistration>(5);
        private String appId;
        /**
         * Starts true, so every new worker registers once before its first poll.
         */
        private boolean enabled;
        private String ip;

        /**
         * Rebuilds registrations from the persisted JSON array of JSON strings, skipping entries
         * that fail to parse; a malformed array is printed and keeps only the entries parsed
         * before the error.
         */
        public PushCache() {
            this.items.clear();
            String json = HashUtil.getSystemSetting(context, "ntes_tech_pushitem", true);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        AppRegistration item = new AppRegistration();
                        if (item.parseJson(array.getString(i))) {
                            this.items.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ip = HashUtil.getSystemSetting(context, "ntes_tech_puship", true);
            this.enabled = true;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        /**
         * Items whose toJson returns null are left out; two items are joined as "[a,b]", and an
         * empty list is stored as an empty string.
         */
        public void saveItems() {
            if (items.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("[");
                for (AppRegistration item : items) {
                    String json = item.toJson();
                    if (json != null) {
                        buffer.append(json);
                        buffer.append(",");
                    }
                }
                // If every toJson returned null the buffer holds only "[", so "[]" is stored.
                if (buffer.length() > 1) {
                    buffer.deleteCharAt(buffer.length() - 1);  // 去除后面
                }
                buffer = buffer.append("]");
                HashUtil.putSystemSetting(context, "ntes_tech_pushitem", buffer.toString(), true);
            } else {
                HashUtil.putSystemSetting(context, "ntes_tech_pushitem", "", false);
            }

        }

        synchronized public void setAppId(String appId) {
            this.appId = appId;
        }

        synchronized public String getPushId() {
            return pushId;
        }

        synchronized public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        /**
         * Returns the live list, not a copy: addAppItem, removeAppItem and requestMessages modify
         * or iterate it outside this lock.
         */
        synchronized public ArrayList<AppRegistration> getItems() {
            return items;
        }

        synchronized public boolean isEnabled() {
            return enabled;
        }

        synchronized public void setEnabled(boolean b) {
            this.enabled = b;
        }
    }
}
