package testkit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page engine Robolectric's WebView lacks (robolectric.properties names it): an http page the
 * app loads or posts is fetched from the replacement server (through the JVM's proxy setting), kept
 * in the view's history and reported to the WebViewClient as a browser does (onPageStarted at once,
 * onPageFinished when the page is in); getTitle gives the page's title. Device shows the page's text and links, and a
 * tapped link goes to the WebViewClient's shouldOverrideUrlLoading, then loads when not taken.
 * No JavaScript runs: the "javascript:" URLs the app loads into the page are kept in scripts.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {

    @RealObject
    private WebView view;
    private final List<String> pages = new ArrayList<>();
    public final List<String> scripts = new ArrayList<>();
    public String method;
    public byte[] posted;
    private String title;
    private String text = "";
    private final Map<String, String> links = new LinkedHashMap<>();

    public static WebEngine of(WebView v) {
        return (WebEngine) Shadow.extract(v);
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        open(url, null, true);
    }

    @Implementation
    protected void postUrl(String url, byte[] body) {
        super.loadUrl(url, null);
        open(url, body, true);
    }

    @Implementation
    protected boolean canGoBack() {
        return pages.size() > 1;
    }

    @Implementation
    protected void goBack() {
        if (canGoBack()) {
            pages.remove(pages.size() - 1);
            open(pages.get(pages.size() - 1), null, false);
        }
    }

    @Implementation
    protected String getTitle() {
        return title;
    }

    private void open(final String url, byte[] body, boolean push) {
        if (url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        if (!url.startsWith("http")) return;
        Handler main = new Handler(Looper.getMainLooper());
        // the navigation starts at once, before what the app has waiting; the page comes after
        main.postAtFrontOfQueue(() -> {
            if (getWebViewClient() != null) getWebViewClient().onPageStarted(view, url, null);
        });
        method = body == null ? "GET" : "POST";
        posted = body;
        String html;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            in.transferTo(all);
            html = all.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            html = "<title>网页无法打开</title>" + e;
        }
        parse(html);
        if (push) pages.add(url);
        main.post(() -> {
            if (getWebViewClient() != null) getWebViewClient().onPageFinished(view, url);
        });
    }

    private void parse(String html) {
        Matcher t = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
        title = t.find() ? plain(t.group(1)) : "";
        links.clear();
        Matcher a = Pattern.compile("(?is)<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(html);
        while (a.find()) links.put(plain(a.group(2)), plain(a.group(1)));
        String body = html.replaceAll("(?is)<(head|script|style|a)\\b.*?</\\1>", "")
                .replaceAll("(?is)<img\\s[^>]*src=\"([^\"]*)\"[^>]*>", "\n[image $1]")
                .replaceAll("(?i)<(br|p|div|h\\d|li)\\b", "\n<");
        StringBuilder sb = new StringBuilder();
        for (String line : plain(body).split("\n")) {
            if (!line.trim().isEmpty()) sb.append(line.trim()).append('\n');
        }
        text = sb.toString();
    }

    private static String plain(String s) {
        return s.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** What the page shows: its address, text, links and the last script the app loaded into it. */
    String describe() {
        StringBuilder sb = new StringBuilder("[web " + (pages.isEmpty() ? "" : pages.get(pages.size() - 1)) + "]");
        for (String line : text.split("\n")) if (!line.isEmpty()) sb.append("\n      | ").append(line);
        for (String link : links.keySet()) sb.append("\n      | [link] ").append(link);
        if (!scripts.isEmpty()) sb.append("\n      | [js] ").append(shorten(scripts.get(scripts.size() - 1)));
        return sb.toString();
    }

    private static String shorten(String s) {
        return s.length() > 100 ? s.substring(0, 100) + "..." : s;
    }

    /** Taps the page link whose text is the given one, in a web view of the screen; false if none. */
    static boolean tapLink(Activity a, String what) {
        WebView v = a == null ? null : find(a.getWindow().getDecorView());
        if (v == null) return false;
        WebEngine e = of(v);
        String href = e.links.get(what);
        if (href == null) return false;
        if (e.getWebViewClient() == null || !e.getWebViewClient().shouldOverrideUrlLoading(v, href)) v.loadUrl(href);
        return true;
    }

    /** The shown web view under the view, if any. */
    public static WebView find(View v) {
        if (v instanceof WebView && v.isShown()) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
