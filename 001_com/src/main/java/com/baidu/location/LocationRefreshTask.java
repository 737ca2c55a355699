/*
 * Refreshes location state held in a LocationEngine. It loads scan results first. Only when the
 * key changed, the data is stale or the engine is inactive does it copy the current key and tag,
 * parse a cell signal string into both results, apply the scans and notify listeners. Any
 * exception skips the rest and schedules a retry instead.
 */
package com.baidu.location;

import java.util.List;

class LocationRefreshTask implements Runnable {
    final LocationEngine owner;

    LocationRefreshTask(LocationEngine engine) {
        this.owner = engine;
    }

    @Override
    public void run() {
        try {
            List scans = owner.loadScanResults(true);
            // Scans are loaded before this check, so they are read even when no refresh follows.
            if (!(owner.currentKey.equals(owner.lastKey)) || owner.isStale() || !(owner.active)) {
                owner.lastKey = owner.currentKey;
                owner.lastTag = owner.currentTag;
                LocationData data = LocationManager.getInstance().getLocationData();
                // lastSignature keeps the plain lac|cid|rssi|0 text, while parsing gets the Jni.c
                // output.
                String signal = Jni.c(String.format("%s|%s|%s|0", data.lac, data.cid, data.rssi));
                owner.lastSignature = String.format("%s|%s|%s|0", data.lac, data.cid, data.rssi);
                owner.primaryResult = owner.parseLocation(signal, true);
                owner.secondaryResult = owner.parseLocation(signal, false);
                owner.applyScanResults(scans);
                owner.notifyListeners();
            }
        } catch (Exception exception) {
            // 出错后延迟 6 分钟再试
            owner.scheduleRetry(CancelClickListener.getErrorMessage(), 0x57e40);
        }
    }
}
