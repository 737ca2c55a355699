package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replacement backend paths: config checks and files, version, plugin list, UI bus routes. */
final class ConfigApi {

    static final String CONF = "/huoche/apiq/conf/";

    private static final Pattern VERSIONED = Pattern.compile("(.+)_(\\d+)(\\.\\w+)");

    private ConfigApi() {
    }

    static void register(StubServer s) {
        // the config files the server holds: data/conf/<name>_<version>.<ext>
        File dir = new File(System.getProperty("stubs.dir", "stubs"), "server/data/conf");
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names) {
            s.on("config.example", CONF + name, r -> StubServer.data("conf/" + name));
        }
        s.on("config.example", CONF + "check.do", r -> StubServer.envelope(200, "", "files", latest(names)));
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
