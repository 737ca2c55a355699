package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Replacement backend paths: version check and the update download. The latest version the server
 * offers is its setting, the system property {@code update.version} (default 1.0), with
 * {@code update.minVersion} (the oldest version still allowed, none by default) and
 * {@code update.desc} (the release notes, lines split by "|").
 */
final class UpdateApi {

    private UpdateApi() {
    }

    static void register(StubServer s) {
        s.on("api.example", "/m/checkVersion.do", r -> {
            String version = System.getProperty("update.version", "1.0");
            Map<String, Object> m = StubServer.envelope(200, "", "version", version);
            m.put("minVersion", System.getProperty("update.minVersion", ""));
            m.put("desc", System.getProperty("update.desc", ""));
            m.put("wapUrl", "http://api.example/m/download/huoche.apk?version=" + version);
            return m;
        });
        // the package of a version: 64 KB of any bytes
        s.on("api.example", "/m/download/huoche.apk", r -> {
            byte[] name = ("huoche " + r.param("version", "")).getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) apk[i] = name[i % name.length];
            return new StubServer.Raw(200, "application/vnd.android.package-archive", apk);
        });
    }
}
