package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement backend paths: config checks and files, version, plugin list, UI bus routes. */
final class ConfigApi {

    /** The plugins the code names; each package is a bundle manifest, data/plugin/PACKAGE.mf. */
    static final String[] PLUGINS = {"com.netease.huoche", "com.common.ntesfeedback"};
    static final String PLUGIN_DIR = "/swdp/plugin/trip/";

    private ConfigApi() {
    }

    static void register(StubServer s) {
        plugins(s);
    }

    /**
     * plugin.cfg lists the packages the server holds (state "plugin:PACKAGE", the data file until a
     * test publishes another), with the version their headers give and their size; each is
     * downloaded from its url. uibusconfig.json is the state "uibusconfig".
     */
    private static void plugins(StubServer s) {
        s.on("static.example", PLUGIN_DIR + "plugin.cfg", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String pkg : PLUGINS) {
                byte[] bundle = pluginPackage(s, pkg);
                Map<String, String> headers = headers(bundle);
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("packageName", pkg);
                p.put("version", headers.get("Bundle-Version"));
                p.put("versionCode", Integer.parseInt(headers.get("Bundle-VersionCode")));
                p.put("size", bundle.length);
                p.put("url", "http://static.example" + PLUGIN_DIR + pkg + ".mf");
                list.add(p);
            }
            Map<String, Object> cfg = new LinkedHashMap<>();
            cfg.put("plugins", list);
            return cfg;
        });
        for (String pkg : PLUGINS) {
            s.on("static.example", PLUGIN_DIR + pkg + ".mf", r -> pluginPackage(s, pkg));
        }
        s.on("config.example", "/client/android/plugin/uibusconfig.json",
                r -> new StubServer.Raw(200, "application/json", s.state("uibusconfig", () -> StubServer.data("uibusconfig.json"))));
    }

    static byte[] pluginPackage(StubServer s, String pkg) {
        return s.state("plugin:" + pkg, () -> StubServer.data("plugin/" + pkg + ".mf"));
    }

    private static Map<String, String> headers(byte[] bundle) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line : new String(bundle, StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(": ");
            if (colon > 0) {
                headers.put(line.substring(0, colon), line.substring(colon + 2).trim());
            }
        }
        return headers;
    }
}
