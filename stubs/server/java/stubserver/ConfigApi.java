package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replacement backend paths: config checks and files, version, plugin list, UI bus routes. */
final class ConfigApi {

    /** The plugins the code names; each package is a bundle manifest, data/plugin/PACKAGE.mf. */
    static final String[] PLUGINS = {"com.netease.huoche", "com.common.ntesfeedback"};
    static final String PLUGIN_DIR = "/swdp/plugin/trip/";

    static final String CONF = "/huoche/apiq/conf/";

    private static final Pattern VERSIONED = Pattern.compile("(.+)_(\\d+)(\\.\\w+)");

    private ConfigApi() {
    }

    static void register(StubServer s) {
        plugins(s);
        // the config files the server holds: data/conf/<name>_<version>.<ext>
        File dir = new File(System.getProperty("stubs.dir", "stubs"), "server/data/conf");
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names) {
            s.on("config.example", CONF + name, r -> StubServer.data("conf/" + name));
        }
        s.on("config.example", CONF + "check.do", r -> StubServer.envelope(200, "", "files", latest(names)));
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

    /** The newest version of each config file, as {filename: "prompt.json", version: 2}. */
    static List<Map<String, Object>> latest(String[] names) {
        Map<String, Integer> newest = new TreeMap<>();
        for (String name : names == null ? new String[0] : names) {
            Matcher m = VERSIONED.matcher(name);
            if (m.matches()) newest.merge(m.group(1) + m.group(3), Integer.parseInt(m.group(2)), Math::max);
        }
        List<Map<String, Object>> files = new ArrayList<>();
        for (Map.Entry<String, Integer> e : newest.entrySet()) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("filename", e.getKey());
            f.put("version", e.getValue());
            files.add(f);
        }
        return files;
    }
}
