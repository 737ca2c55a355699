// Stand-in for the Xiaomi push SDK's MiPushClient (a push service is not rebuilt). The registration
// id, alias and topics live in the app's shared preferences "mipush". registerPush gives the app a
// new registration id, subscribe adds a topic, and each answers the app's PushMessageReceiver (the
// manifest's receiver that extends it) with the command's result, as the push service does.
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {
    private static final SecureRandom random = new SecureRandom();

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            answer(context, "register", new ArrayList<String>(), 1);
            return;
        }
        String regId = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        prefs(context).edit().putString("regId", regId).putString("appId", appId).apply();
        answer(context, "register", new ArrayList<String>(Arrays.asList(regId)), 0);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(prefs(context).getStringSet("topics", new HashSet<String>()));
    }

    /** Subscribes to a topic; it needs a registration id. */
    public static void subscribe(Context context, String topic, String category) {
        if (getRegId(context) == null || topic == null || topic.isEmpty()) {
            answer(context, "subscribe-topic", new ArrayList<String>(Arrays.asList(String.valueOf(topic))), 1);
            return;
        }
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
        answer(context, "subscribe-topic", new ArrayList<String>(Arrays.asList(topic)), 0);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /** Sends a command's result to the app's PushMessageReceiver, on the main thread. */
    static void answer(final Context context, String command, ArrayList<String> arguments, long resultCode) {
        final Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, arguments);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ActivityInfo receiver : receivers(context)) {
                    context.sendBroadcast(new Intent(intent).setComponent(new ComponentName(context, receiver.name)));
                }
            }
        });
    }

    private static List<ActivityInfo> receivers(Context context) {
        List<ActivityInfo> found = new ArrayList<ActivityInfo>();
        try {
            ActivityInfo[] all = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            for (ActivityInfo receiver : all != null ? all : new ActivityInfo[0]) {
                try {
                    if (PushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                        found.add(receiver);
                    }
                } catch (ClassNotFoundException e) {
                    // a receiver that is not in the build
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: nobody to answer
        }
        return found;
    }
}
