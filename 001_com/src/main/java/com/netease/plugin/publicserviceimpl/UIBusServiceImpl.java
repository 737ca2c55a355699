/*
 * Routes URIs to screens in two layers: a JSON rule list (uiconfig) that maps a scheme and host to
 * a plugin id, and a list of UIRouter objects ordered by priority. The constructor starts an
 * asynchronous load that merges the persisted uiconfig.data file with the bundled uibusconfig.json
 * asset, keeping whichever has the higher ver. It then registers a HostUIRouter at priority -1000.
 * refreshOnlineConfig can later swap in a newer downloaded rule set, and both loaders lock on the
 * instance while they update uiconfig and the file. openUri first prepares a matching plugin, then
 * asks the routers in order, and finally retries a configured http fallback URL.
 */
package com.netease.plugin.publicserviceimpl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.plugin.HostUIRouter;
import com.netease.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.JsonMapper;

public class UIBusServiceImpl implements UIBusService {

    /**
     * register keeps this list sorted by descending priority, and openUri and verifyUri walk it
     * front to back, so earlier entries win.
     */
    List<UIRouter> uiRouters = new ArrayList<>(10);
    /**
     * Stores each registered router's priority, which register reads to find the insertion point;
     * unregister removes a router from both collections together.
     */
    HashMap<UIRouter, Integer> priorities = new HashMap<>();
    Context context;
    /**
     * Null until a loader thread assigns it, so routing calls made before then find no rules and
     * go straight to the routers.
     */
    UIConfigModel uiconfig;

    /**
     * Returns before the config is loaded, because parseConfig runs on its own thread. The host
     * router's -1000 places it behind routers registered with the default priority 0.
     */
    public UIBusServiceImpl(Context context) {
        this.context = context;
        parseConfig();
        UIRouter router = new HostUIRouter();
        register(router, -1000);
    }

    /**
     * Fetches the default remote rule file.
     */
    public void refreshOnlineConfig() {
        refreshOnlineConfig("http://config.example/client/android/plugin/uibusconfig.json");
    }

    /**
     * Downloads JSON on a low-priority background thread and adopts it only if it parses and its
     * ver is higher than the current one: with current ver 3, a downloaded ver 4 replaces it but
     * an equal ver 3 is ignored. Network, IO and parse failures are printed and leave the current
     * rules in place.
     */
    public void refreshOnlineConfig(final String url) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL cfg_url = new URL(url);
                    URLConnection connection = cfg_url.openConnection();
                    connection.setConnectTimeout(1000 * 20);
                    InputStream inputStream = connection.getInputStream();
                    String json;
                    try {
                        json = new String(CommonUtils.readStream(inputStream), "utf-8");
                    } finally {
                        inputStream.close();
                    }
                    byte[] jsonData = json.getBytes("utf-8");
                    UIConfigModel config = JsonMapper.getInstance().fromJson(json, UIConfigModel.class);
                    // Locking on the instance stops this compare-and-write from interleaving with
                    // parseConfig's, so the file and uiconfig hold the same version.
                    synchronized (UIBusServiceImpl.this) {
                        if (config != null && (uiconfig == null || config.ver > uiconfig.ver)) {
                            // The persisted copy is read by parseConfig on the next start, where
                            // it beats any bundled asset with a lower ver.
                            File file = new File(context.getFilesDir(), "uiconfig.data");
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(jsonData);
                            } finally {
                                fileOutputStream.close();
                            }
                            uiconfig = config;
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Loads the persisted rules first and the bundled asset second. The asset replaces both
     * uiconfig and the file only when the persisted copy is missing, unparsable or has a lower
     * ver. For example, file ver 5 and asset ver 3 keeps ver 5, while file ver 2 and asset ver 3
     * rewrites the file with the asset text.
     */
    private void parseConfig() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (UIBusServiceImpl.this) {

                    try {
                        File file = new File(context.getFilesDir(), "uiconfig.data");
                        UIConfigModel config1 = null;
                        if (file.exists()) {
                            FileInputStream inputStream = new FileInputStream(file);
                            String json;
                            try {
                                json = new String(CommonUtils.readStream(inputStream), "utf-8");
                            } finally {
                                inputStream.close();
                            }
                            // The persisted rules are assigned before the asset step, so they stay
                            // in effect if the asset cannot be read.
                            config1 = JsonMapper.getInstance().fromJson(json, UIConfigModel.class);
                            if (config1 != null) {
                                uiconfig = config1;
                            }
                        }

                        InputStream inputStream = context.getAssets().open("uibusconfig.json");
                        String json;
                        try {
                            json = new String(CommonUtils.readStream(inputStream), "utf-8");
                        } finally {
                            inputStream.close();
                        }
                        byte[] jsonData = json.getBytes("utf-8");
                        UIConfigModel config2 = JsonMapper.getInstance().fromJson(json, UIConfigModel.class);

                        if (config2 != null && (config1 == null || config2.ver > config1.ver)) {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(jsonData);
                            } finally {
                                fileOutputStream.close();
                            }
                            uiconfig = config2;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    @Override
    public boolean openUri(String uriString, Bundle params) {
        if (!TextUtils.isEmpty(uriString)) {
            if (uriString.indexOf("://") < 0) {
                uriString = "http://" + uriString;
            }
            Uri uri = Uri.parse(uriString);
            return openUri(uri, params);
        } else {
            return true;
        }
    }

    /**
     * Returns true when the URI was opened or a plugin prompt took it over, and false when nothing
     * handled it.
     */
    @Override
    public boolean openUri(Uri uri, Bundle params) {
        if (uri == null) {
            return true;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme cannot match any rule here.
        if (scheme == null)
            return false;
        String host = uri.getHost();
        String fallbackurl = null;
        if (uiconfig != null && uiconfig.routers != null) {
            // Only the first rule is applied whose scheme matches and whose hosts map is either
            // null (any host) or contains the host. That rule's value for the host becomes the
            // fallback URL.
            for (UIConfigModel.UIRouterModel router : uiconfig.routers) {
                if (scheme.equals(router.scheme) && (router.hosts == null || router.hosts.containsKey(host))) {
                    if (router.hosts != null) {
                        fallbackurl = router.hosts.get(host);
                    }
                    int status = PluginUtils.getPluginStatus(router.pluginId);
                    // For a missing or installing plugin, checkPluginStatus shows the install
                    // prompt or a toast, and true is returned so the caller treats the URI as
                    // handled.
                    if (status == PluginUtils.STATUS_NOT_INSTALLED || status == PluginUtils.PLUGIN_STATUS_INSTALLING) {

                        PluginUtils.checkPluginStatus(router.pluginId, false);
                        return true;
                    } else if (PluginUtils.checkPluginStatus(router.pluginId, false, uri.toString(), params)) {
                        PluginUtils.startPlugin(router.pluginId, false);
                    } else {
                        return false;
                    }
                    break;
                }
            }
        }

        // Routers are tried in priority order, and one that verifies the URI but fails to open it
        // does not end the search.
        for (UIRouter router : uiRouters) {

            if (router.verifyUri(uri)) {
                if (router.openUri(uri, params))
                    return true;
            }
        }
        // Reached only when no router opened the URI. A fallback whose lowercase form starts with
        // "http" is reopened through openUri(String); an empty or non-http fallback gives false.
        return TextUtils.isEmpty(fallbackurl) ? false : fallbackurl.toLowerCase(Locale.US).startsWith("http") ? openUri(
                fallbackurl, params) : false;
    }

    /**
     * Follows the same flow as openUri(Uri), with two differences: a null string returns true, and
     * an installed plugin with a pending update is started without the update dialog.
     */
    public boolean openUrlWithoutUpdatePrompt(String uriString, Bundle params) {
        if (uriString == null) {
            return true;
        }
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            return true;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        String host = uri.getHost();
        String fallbackurl = null;
        if (uiconfig != null && uiconfig.routers != null) {
            for (UIConfigModel.UIRouterModel router : uiconfig.routers) {
                if (scheme.equals(router.scheme) && (router.hosts == null || router.hosts.containsKey(host))) {
                    if (router.hosts != null) {
                        fallbackurl = router.hosts.get(host);
                    }
                    int status = PluginUtils.getPluginStatus(router.pluginId);
                    if (status == PluginUtils.STATUS_NOT_INSTALLED || status == PluginUtils.PLUGIN_STATUS_INSTALLING) {

                        PluginUtils.checkPluginStatus(router.pluginId, false);
                        return true;
                    } else if (PluginUtils.checkPluginStatusWithoutUpdatePrompt(router.pluginId,
                            false)) {
                        PluginUtils.startPlugin(router.pluginId, false);
                    } else {
                        return false;
                    }
                    break;
                }
            }
        }

        for (UIRouter router : uiRouters) {

            if (router.verifyUri(uri)) {
                if (router.openUri(uri, params))
                    return true;
            }
        }
        return TextUtils.isEmpty(fallbackurl) ? false : fallbackurl.toLowerCase(Locale.US).startsWith("http") ? openUri(
                fallbackurl, params) : false;
    }

    @Override
    public void register(UIRouter router) {
        // The default priority 0 puts the router ahead of the host router registered at -1000.
        register(router, 0);
    }

    /**
     * Matches by identity and removes only the first occurrence.
     */
    @Override
    public void unregister(UIRouter router) {
        for (int i = 0; i < uiRouters.size(); i++) {
            if (router == uiRouters.get(i)) {
                uiRouters.remove(i);
                priorities.remove(router);
                break;
            }
        }
    }

    /**
     * Inserts the router before the first one whose priority is not strictly higher, so among
     * equal priorities the newest comes first. For example, priorities [10, 0, -1000] plus a new 0
     * gives [10, new 0, old 0, -1000]. A router with no stored priority also stops the scan.
     */
    @Override
    public void register(UIRouter router, int priority) {
        int index = 0;
        for (UIRouter router2 : uiRouters) {
            Integer priority2 = priorities.get(router2);
            if (priority2 != null && priority2 > priority) {
                index++;
            } else {
                break;
            }
        }
        uiRouters.add(index, router);
        priorities.put(router, priority);
    }

    /**
     * Unlike openUri, this checks no plugin status: a matching config rule, or any router that
     * verifies the URI, is enough.
     */
    @Override
    public boolean verifyUri(Uri uri) {

        boolean can = false;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (uiconfig != null && uiconfig.routers != null) {
            for (UIConfigModel.UIRouterModel router : uiconfig.routers) {
                if (scheme != null && scheme.equals(router.scheme) && (router.hosts == null || router.hosts.containsKey(host))) {
                    can = true;
                    break;
                }
            }
        }
        if (!can) {
            for (UIRouter router : uiRouters) {
                if (router.verifyUri(uri)) {
                    can = true;
                    break;
                }
            }
        }
        return can;
    }

    /**
     * Searches the list's toString text, so it matches only routers whose toString output contains
     * that name, as the default Object.toString does by including the class name.
     */
    public boolean containRailwayUiRouter(){
        String uiRouterStr=uiRouters.toString();
        return uiRouterStr.contains("RailwayUIRouter");
    }
}
