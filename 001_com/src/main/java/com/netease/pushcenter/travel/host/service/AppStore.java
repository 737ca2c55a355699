/*
 * Holds the push service's registered app configs, server IP, push id and an enabled flag. The
 * constructor loads the configs and IP from system settings, and saveApps writes the configs back.
 * The push id and enabled accessors are synchronized, while getIp and setIp are not.
 */
package com.netease.pushcenter.travel.host.service;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.HashUtil;
import unnamed.PushConfig;

public class AppStore {
    public AppStore(PushWorker worker) {
        this.worker = worker;
        apps = new ArrayList<PushConfig>(5);
        apps.clear();
        // The stored value is a JSON array of strings, each parsed by PushConfig.fromJson, and
        // entries for which fromJson returns false are dropped.
        String appJson = HashUtil.getSystemSetting(worker.context, "nteshuoche_tech_pushitem", true);
        if (!TextUtils.isEmpty(appJson)) {
            try {
                JSONArray appArray = new JSONArray(appJson);
                for (int i = 0; i < appArray.length(); i++) {
                    PushConfig appItem = new PushConfig();
                    if (appItem.fromJson(appArray.getString(i)))
                        apps.add(appItem);
                }
            } catch (JSONException e) {
                // A malformed array stops parsing at the bad element but keeps every config added
                // before it.
                e.printStackTrace();
            }
        }

        ip = HashUtil.getSystemSetting(worker.context, "nteshuoche_tech_puship", true);

        enabled = true;
    }

    final PushWorker worker;
    private ArrayList<PushConfig> apps;
    private boolean enabled;
    String pushId;
    private String ip;
    private String previousPushId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void saveApps() {
        if (apps.size() > 0) {
            // Appends each non-null toJson result followed by a comma, so apps giving a, null and
            // c build "[a,c," before the last comma is cut.
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            for (PushConfig app : apps) {
                String j = app.toJson();
                if (j != null) {
                    buffer.append(j);
                    buffer.append(",");
                }
            }
            // A length of 1 means only the bracket was written because every toJson returned null,
            // so nothing is cut and the result is "[]".
            if (buffer.length() > 1)
                buffer.deleteCharAt(buffer.length() - 1);
            buffer.append("]");
            HashUtil.putSystemSetting(worker.context, "nteshuoche_tech_pushitem",
                    buffer.toString(), true);
        } else {
            HashUtil.putSystemSetting(worker.context, "nteshuoche_tech_pushitem", "", false);
        }
    }

    public synchronized void setPreviousPushId(String id) {
        previousPushId = id;
    }

    public synchronized String getPushId() {
        return pushId;
    }

    public synchronized void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Returns the list the store holds, not a copy, so changes made by a caller show up here.
     */
    public synchronized ArrayList<PushConfig> getApps() {
        return apps;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
