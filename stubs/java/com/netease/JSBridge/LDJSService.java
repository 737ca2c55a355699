// Stand-in for the JS bridge library's LDJSService: it joins a web page to the app's plugins.
// The plugins are named in an asset, {plugins:[{pluginname, pluginclass, exports:[{showmethod,
// realmethod}]}]}. A page calls a method by loading
//   ldjsbridge://<pluginname>/<showmethod>?callbackId=<id>&params=<JSON object, URL-encoded>
// (or LDJSBridge.invoke(pluginname, showmethod, params, callback), which the bridge defines in the
// page when it is ready). The service makes the plugin once, initializes it, and has it execute the
// realmethod; a result comes back by evaluating LDJSBridge.callback(id, result) in the page.
package com.netease.JSBridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class LDJSService {
    private static final String TAG = "LDJSService";
    /** Defines LDJSBridge in the page: invoke loads a bridge URL, callback calls the page's function. */
    private static final String PAGE_BRIDGE = "if(!window.LDJSBridge){window.LDJSBridge={n:0,f:{},"
            + "invoke:function(p,m,a,c){var i=String(++this.n);if(c)this.f[i]=c;"
            + "var e=document.createElement('iframe');e.style.display='none';"
            + "e.src='ldjsbridge://'+p+'/'+m+'?callbackId='+i+'&params='+encodeURIComponent(JSON.stringify(a||{}));"
            + "document.documentElement.appendChild(e);setTimeout(function(){e.parentNode.removeChild(e);},0);},"
            + "callback:function(i,r){var c=this.f[i];if(c){c(r);}}};}";

    private final WebView webView;
    private final LDJSActivityInterface activityInterface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> pluginClasses = new HashMap<String, String>();
    private final Map<String, Map<String, String>> exports = new HashMap<String, Map<String, String>>();
    private final Map<String, LDJSPlugin> plugins = new HashMap<String, LDJSPlugin>();
    private int page;

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configAsset) {
        this.webView = webView;
        this.activityInterface = activityInterface;
        try {
            InputStream in = webView.getContext().getAssets().open(configAsset);
            JSONArray list = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("plugins");
            in.close();
            for (int i = 0; i < list.length(); i++) {
                JSONObject plugin = list.getJSONObject(i);
                String name = plugin.getString("pluginname");
                pluginClasses.put(name, plugin.getString("pluginclass"));
                Map<String, String> methods = new HashMap<String, String>();
                JSONArray methodList = plugin.optJSONArray("exports");
                for (int j = 0; methodList != null && j < methodList.length(); j++) {
                    methods.put(methodList.getJSONObject(j).getString("showmethod"), methodList.getJSONObject(j).getString("realmethod"));
                }
                exports.put(name, methods);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the plugin config " + configAsset, e);
        }
    }

    public void handleURLFromWebview(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getHost();
        String method = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String realMethod = exports.containsKey(name) ? exports.get(name).get(method) : null;
        LDJSPlugin plugin = realMethod == null ? null : plugin(name);
        if (plugin == null) {
            Log.w(TAG, "no plugin method for " + url);
            return;
        }
        JSONObject params;
        try {
            String json = uri.getQueryParameter("params");
            params = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "bad params in " + url, e);
            return;
        }
        LDJSCallbackContext callback = new LDJSCallbackContext(this, uri.getQueryParameter("callbackId"), page);
        if (!plugin.execute(realMethod, new LDJSParams(params), callback)) {
            Log.w(TAG, name + " does not handle " + realMethod);
        }
    }

    /** A new page starts: results for the pages before it are dropped. */
    public void onWebPageStart() {
        page++;
    }

    /** Defines the bridge in the loaded page and fires the DOM event eventName on its document. */
    public void readyWithEventName(String eventName) {
        evaluate(PAGE_BRIDGE + "var e=document.createEvent('Events');e.initEvent(" + JSONObject.quote(eventName)
                + ",false,false);document.dispatchEvent(e);");
    }

    void sendResult(int fromPage, String callbackId, String result) {
        if (fromPage == page && callbackId != null) {
            evaluate("window.LDJSBridge&&LDJSBridge.callback(" + JSONObject.quote(callbackId) + "," + result + ");");
        }
    }

    private LDJSPlugin plugin(String name) {
        LDJSPlugin plugin = plugins.get(name);
        if (plugin == null) {
            try {
                plugin = (LDJSPlugin) Class.forName(pluginClasses.get(name)).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "cannot make the plugin " + pluginClasses.get(name), e);
                return null;
            }
            plugin.activityInterface = activityInterface;
            plugin.pluginInitialize();
            plugins.put(name, plugin);
        }
        return plugin;
    }

    private void evaluate(final String script) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }
}
