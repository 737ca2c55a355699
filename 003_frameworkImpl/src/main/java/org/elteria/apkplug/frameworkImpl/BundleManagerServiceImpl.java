/*
 * Manages plugin packages for the host. init copies newer built-in packages into private storage
 * and loads every installed one. refreshRemoteBundleInfo fetches the server's offer list on a
 * worker thread, and installRemoteBundlePackage downloads an offered package, checks it, writes it
 * and loads it. The offered map is shared between these paths; it is read and replaced under its
 * own lock, and replaced only on the main thread. The result codes are 1 for success, -1 for a
 * missing offer or failed fetch, -2 for a bad or failed install and -3 for a cancelled download.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.Cancelable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.osgi.framework.Bundle;

/**
 * The host's plugin manager. Built-in bundles are the app's assets plugins/PACKAGE.mf; the server's
 * list (plugin.cfg) is JSON {"plugins":[{"packageName","version","versionCode","size","url"}]},
 * each url serving that package. Listeners are called on the main thread.
 */
final class BundleManagerServiceImpl implements BundleManagerService {
    /**
     * Both broadcasts are limited to the host's own package by setPackage, so only the host's
     * receivers get them.
     */
    static final String ACTION_BOOT_COMPLETED = "org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED";
    static final String ACTION_BUNDLE_INSTALLED = "org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED";

    private final BundleManager bundleManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Packages from the last successful server refresh, keyed by package name; each entry carries
     * its url and size, with state 0 plus INSTALLING while it downloads.
     */
    private final HashMap<String, PluginBundle> offered = new HashMap<>();
    private boolean bootCompleted;

    BundleManagerServiceImpl(BundleManager bundleManager) {
        this.bundleManager = bundleManager;
    }

    /** A built-in package newer than the installed one replaces it; then every installed bundle loads. */
    public void init(Context context, AsyncEventListener listener) {
        try {
            for (String name : context.getAssets().list("plugins")) {
                // Dropping the last three characters removes the ".mf" suffix, so an asset named
                // com.x.mf gives package com.x.
                String packageName = name.substring(0, name.length() - ".mf".length());
                // The asset is read whole so its headers can be parsed and the same bytes written
                // out.
                byte[] data = readAll(context.getAssets().open("plugins/" + name), null, null);
                File file = PluginBundle.packageFile(context, packageName);
                // A missing file is always written; otherwise only a strictly higher
                // Bundle-VersionCode wins. An asset with code 4 against a file with code 4 writes
                // nothing, while 5 against 4 replaces the file.
                if (!file.exists() || versionCode(PluginBundle.readHeaders(new ByteArrayInputStream(data)))
                        > versionCode(PluginBundle.readHeaders(file))) {
                    write(file, data);
                }
            }
        } catch (IOException e) {
            // An I/O failure stops copying the remaining assets, but the loading below still runs.
            e.printStackTrace();
        }
        // Every file in the bundles dir is loaded, both the ones just copied from assets and the
        // ones installed earlier from the server.
        for (String name : context.getDir("bundles", Context.MODE_PRIVATE).list()) {
            try {
                bundleManager.loadBundle(name.substring(0, name.length() - ".mf".length()), false);
            } catch (RuntimeException e) {
                // A bundle that fails to load is logged and skipped so the others still load.
                e.printStackTrace();
            }
        }
        // The flag is set before the broadcast, so a receiver that asks isBootCompleted sees true.
        bootCompleted = true;
        context.sendBroadcast(new Intent(ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        if (listener != null) {
            // Unlike the asynchronous methods, this listener is called directly on the caller's
            // thread.
            listener.onFinish(1);
        }
    }

    public boolean isBootCompleted() {
        return bootCompleted;
    }

    public void refreshRemoteBundleInfo(final String url, final AsyncEventListener listener) {
        new Thread(new Runnable() {
            public void run() {
                final HashMap<String, PluginBundle> list = new HashMap<>();
                int result = 1;
                try {
                    // packageName and url are required, because getString throws and fails the
                    // whole list; version, versionCode and size fall back to an empty string or 0.
                    JSONArray plugins = new JSONObject(new String(readAll(new URL(url).openStream(), null, null), "UTF-8"))
                            .getJSONArray("plugins");
                    for (int i = 0; i < plugins.length(); i++) {
                        JSONObject p = plugins.getJSONObject(i);
                        Hashtable<String, String> headers = new Hashtable<>();
                        // The JSON fields become the same header names an installed manifest uses,
                        // so getVersion and getVersionCode work on offers too.
                        headers.put("Bundle-Version", p.optString("version"));
                        headers.put("Bundle-VersionCode", String.valueOf(p.optInt("versionCode")));
                        PluginBundle info = new PluginBundle(bundleManager, bundleManager.context, p.getString("packageName"), headers, 0);
                        info.size = p.optLong("size");
                        info.url = p.getString("url");
                        // When a packageName appears twice, the later entry is kept.
                        list.put(info.packageName, info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a bad url or malformed JSON, discards the partial
                    // list.
                    result = -1;
                }
                final int finalResult = result;
                handler.post(new Runnable() {
                    public void run() {
                        if (finalResult == 1) {
                            // The list is swapped whole and only on success, so a failed refresh
                            // keeps the previous offers.
                            synchronized (offered) {
                                offered.clear();
                                offered.putAll(list);
                            }
                        }
                        if (listener != null) {
                            listener.onFinish(finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The installed bundle, with the server's size and the NEW_VERSION bit when the server offers a
     * higher version code; else the offer alone. INSTALLING is set while its download runs.
     */
    public Bundle getBundleInfo(String packageName) {
        PluginBundle offer;
        synchronized (offered) {
            offer = offered.get(packageName);
        }
        PluginBundle installed = (PluginBundle) bundleManager.getBundle(packageName);
        if (installed == null) {
            // With nothing installed, the offer itself is returned, or null if there is no offer.
            return offer;
        }
        if (offer != null) {
            // This writes onto the installed bundle object itself, so the server's size replaces
            // the file length for every later reader.
            installed.size = offer.size;
            // Stale NEW_VERSION and INSTALLING bits are cleared first. INSTALLING is then copied
            // from the offer, and NEW_VERSION is set when the offer's code is higher. An installed
            // code 3 with a downloading offer of code 5 ends up with both bits set.
            installed.state = (installed.state & ~(Bundle.NEW_VERSION | Bundle.INSTALLING))
                    | (offer.state & Bundle.INSTALLING)
                    | (offer.getVersionCode() > installed.getVersionCode() ? Bundle.NEW_VERSION : 0);
        }
        return installed;
    }

    /** Downloads the offered package (progress as bytes read of its length), installs and starts it. */
    public Cancelable installRemoteBundlePackage(Bundle bundle, final AsyncEventListener listener) {
        // Shared between the returned Cancelable and the download thread; it is checked after each
        // read and once more before installing.
        final AtomicBoolean cancelled = new AtomicBoolean();
        final PluginBundle offer;
        synchronized (offered) {
            offer = offered.get(bundle.getPackageName());
        }
        if (offer == null) {
            // Without an offer, the listener still gets -1, posted to the main thread, and the
            // returned Cancelable has nothing to stop.
            finish(null, listener, -1);
        } else {
            // Set on the calling thread before the download starts, so getBundleInfo reports
            // INSTALLING at once; finish clears the bit.
            offer.state |= Bundle.INSTALLING;
            new Thread(new Runnable() {
                public void run() {
                    byte[] data;
                    try {
                        URLConnection connection = new URL(offer.url).openConnection();
                        int length = connection.getContentLength();
                        // The Content-Length is used as the progress total; when the server gives
                        // none, the size from the offer list is used.
                        data = readAll(connection.getInputStream(), listener, cancelled, length > 0 ? length : (int) offer.size);
                    } catch (IOException e) {
                        e.printStackTrace();
                        finish(offer, listener, -1);
                        return;
                    }
                    // A null from readAll means the download was cancelled.
                    if (data == null) {
                        finish(offer, listener, -3);
                        return;
                    }
                    final byte[] pkg = data;
                    handler.post(new Runnable() {
                        public void run() {
                            // A cancel that arrives after the last read but before this runs still
                            // gives -3 without installing; install runs on the main thread.
                            finish(offer, listener, cancelled.get() ? -3 : install(offer.packageName, pkg));
                        }
                    });
                }
            }).start();
        }
        return new Cancelable() {
            public void cancel() {
                cancelled.set(true);
            }
        };
    }

    private int install(String packageName, byte[] data) {
        Context context = bundleManager.context;
        try {
            // The downloaded manifest must name the same Bundle-PackageName as the offer;
            // otherwise nothing is written and -2 is returned.
            if (!packageName.equals(PluginBundle.readHeaders(new ByteArrayInputStream(data)).get("Bundle-PackageName"))) {
                return -2;
            }
            // The write goes through the temp-file rename, so a failure leaves the previous
            // package file whole.
            write(PluginBundle.packageFile(context, packageName), data);
            bundleManager.loadBundle(packageName, true);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return -2;
        }
        // The broadcast goes out only after a successful write and load, with the package name as
        // the Bundle-PackageName extra.
        context.sendBroadcast(new Intent(ACTION_BUNDLE_INSTALLED).putExtra("Bundle-PackageName", packageName)
                .setPackage(context.getPackageName()));
        return 1;
    }

    private void finish(final PluginBundle offer, final AsyncEventListener listener, final int result) {
        // This always posts, so offer state and the listener are touched only on the main thread,
        // even when finish is called from a worker.
        handler.post(new Runnable() {
            public void run() {
                if (offer != null) {
                    // Clearing INSTALLING here covers every outcome, success or failure.
                    offer.state &= ~Bundle.INSTALLING;
                }
                if (listener != null) {
                    listener.onFinish(result);
                }
            }
        });
    }

    public List<Bundle> getInstalledBundles() {
        // Copying into a TreeMap sorts the list by package name and lets the host's own bundle be
        // dropped without touching the manager's map.
        TreeMap<String, Bundle> installed = new TreeMap<>(bundleManager.bundlesByPackage);
        installed.remove(bundleManager.context.getPackageName());
        return new ArrayList<>(installed.values());
    }

    private static int versionCode(Hashtable<String, String> headers) {
        String code = headers.get("Bundle-VersionCode");
        // A missing header counts as 0; a non-numeric one throws NumberFormatException.
        return code == null ? 0 : Integer.parseInt(code.trim());
    }

    private static void write(File file, byte[] data) throws IOException {
        // Writing to a sibling .tmp file and then renaming means the target is replaced only once
        // all the data is on disk.
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private byte[] readAll(InputStream in, AsyncEventListener listener, AtomicBoolean cancelled) throws IOException {
        // A length of 0 means no known total, so progress reports the bytes read as the total.
        return readAll(in, listener, cancelled, 0);
    }

    /** Reads the stream; null when cancelled. Progress goes to the listener on the main thread. */
    private byte[] readAll(InputStream in, final AsyncEventListener listener, AtomicBoolean cancelled, final int length)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; ) {
                // Cancellation is checked after each read, so at most one more buffer is read
                // after cancel and nothing is returned.
                if (cancelled != null && cancelled.get()) {
                    return null;
                }
                out.write(buffer, 0, n);
                // Captured for each chunk, so each posted progress call reports the count at the
                // time that chunk was read.
                final int read = out.size();
                if (listener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // Math.max keeps the total from falling below the bytes read. With a
                            // length of 1000, 256 bytes reports (256, 1000); with a length of 0 it
                            // reports (256, 256).
                            listener.onProgress(read, Math.max(read, length));
                        }
                    });
                }
            }
        } finally {
            // The stream is closed on every exit, including the cancelled return.
            in.close();
        }
        return out.toByteArray();
    }
}
