package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend paths: web pages the in-app web view opens, and the share settings of banner
 * activities (data/web.json). Each web host answers any path: an activity page
 * (/huoche/activity/PAGE.html, its image PAGE.png), the help page, or a plain page naming the path
 * and the parameters it got.
 */
final class WebApi {

    static final String[] WEB_HOSTS = {"trip.example", "trip.lexing.example", "trip.ticketsite.example",
            "trip.portal.example", "jipiao.trip.example", "flights.example"};

    private WebApi() {
    }

    static void register(StubServer s) {
        s.on("api.example", "/m/banner/activity.do", r -> {
            Map<String, Object> activity = activity(s, "activityId", r.param("activityId", ""));
            if (activity == null) return StubServer.envelope(404, "没有这个活动", null, null);
            Map<String, Object> out = StubServer.envelope(200, "", null, null);
            for (String key : new String[]{"imageUrl", "title", "stateSMS", "stateWB", "stateWX", "stateYX", "wxJumpUrl", "yxJumpUrl"}) {
                out.put(key, activity.get(key));
            }
            return out;
        });
        for (String host : WEB_HOSTS) {
            s.on(host, "/*", r -> page(s, r));
        }
        // the sign-in host's pages (its other paths are the account API)
        s.on("reg.example", "/reg/regClient.jsp", r -> page(s, r));
        s.on("reg.example", "/reg/reg_mob2_retake_pw.jsp", r -> page(s, r));
    }

    /** The activities: the data file until a test changes the state. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> activities(StubServer s) {
        return s.state("web", () -> {
            try {
                return (List<Map<String, Object>>) StubServer.JSON.readValue(StubServer.data("web.json"), Map.class).get("activities");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Map<String, Object> activity(StubServer s, String key, String value) {
        for (Map<String, Object> a : activities(s)) {
            if (value.equals(a.get(key))) return a;
        }
        return null;
    }

    private static Object page(StubServer s, StubServer.Request r) throws Exception {
        String name = r.path.replaceAll(".*/", "").replaceAll("\\..*", "");
        Map<String, Object> activity = r.path.startsWith("/huoche/activity/") ? activity(s, "page", name) : null;
        if (activity != null && r.path.endsWith(".png")) {
            return new StubServer.Raw(200, "image/png", RailApi.image("activity_" + name));
        }
        if (activity != null) {
            return html((String) activity.get("title"), "<p>" + activity.get("text") + "</p><img src=\"" + activity.get("imageUrl") + "\">"
                    + "<p><a href=\"train163://share?" + query(activity, "imageUrl", "imageUrl", "title", "title", "stateWX", "stateWX",
                    "stateWB", "stateWB", "stateYX", "stateYX", "stateSMS", "stateSMS", "wxJumpUrl", "wxJumpUrl", "yxJumpUrl", "yxJumpUrl")
                    + "\">分享给好友</a></p>"
                    + bridge("显示领奖按钮", "NavCtrl", "setActionButton", 1, "{\"title\":\"领奖\"}")
                    + bridge("看看装没装微信", "AppInfo", "isAppInstalled", 2, "{\"packagename\":\"com.tencent.mm\"}")
                    + bridge("用页面的分享", "Share", "showShareMenu", 3, "{" + json(activity, "title", "title", "content", "text",
                    "imageurl", "imageUrl", "statewx", "stateWX", "statewb", "stateWB", "wxjumpurl", "wxJumpUrl") + "}")
                    + "<p id=\"result\"></p><script>function show(r){document.getElementById('result').textContent=JSON.stringify(r);}</script>");
        }
        if (r.path.equals("/huoche/web/help.do")) {
            return html("帮助", "<h3>怎样查询车次？</h3><p>在首页选好出发站、到达站和日期，点“查询”。</p>"
                    + "<h3>抢票是怎样工作的？</h3><p>登录后在“抢票”页添加任务，有余票时会通知你。</p>"
                    + "<h3>怎样退改签？</h3><p>在“订单”页打开订单，按页面提示办理。</p>"
                    + "<p><a href=\"tel:400-000-0000\">客服电话 400-000-0000</a></p>");
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> p : r.params.entrySet()) {
            params.append("<li>").append(escape(p.getKey())).append(" = ").append(escape(p.getValue())).append("</li>");
        }
        return html(r.path, "<p>" + r.method + " " + escape(r.host + r.path) + "</p><ul>" + params + "</ul>");
    }

    private static StubServer.Raw html(String title, String body) {
        return StubServer.Raw.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>");
    }

    /** A link that calls a page bridge method: the bridge URL, or LDJSBridge.invoke where scripts run. */
    private static String bridge(String label, String plugin, String method, int id, String params) {
        return "<p><a href=\"ldjsbridge://" + plugin + "/" + method + "?callbackId=" + id + "&amp;params=" + encode(params)
                + "\" onclick=\"LDJSBridge.invoke('" + plugin + "','" + method + "'," + escape(params) + ",show);return false\">"
                + label + "</a></p>";
    }

    /** The activity's values as a URL query, under the names given in pairs (name, key). */
    private static String query(Map<String, Object> a, String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            sb.append(i == 0 ? "" : "&amp;").append(pairs[i]).append('=').append(encode(String.valueOf(a.get(pairs[i + 1]))));
        }
        return sb.toString();
    }

    /** The activity's values as JSON object members, under the names given in pairs (name, key). */
    private static String json(Map<String, Object> a, String... pairs) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], a.get(pairs[i + 1]));
        String s = StubServer.JSON.writeValueAsString(m);
        return s.substring(1, s.length() - 1);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
