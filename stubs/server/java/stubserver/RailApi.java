package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Replacement backend paths: train side: device registration, banners, campaign. */
final class RailApi {

    private RailApi() {
    }

    static void register(StubServer s) {
        // device registration: the devices the server knows, by push token
        s.on("api.example", "/m/reg.do", r -> {
            Map<String, String> devices = s.state("devices", ConcurrentHashMap::new);
            String token = r.param("push_token", "");
            if (token.isEmpty()) return StubServer.envelope(400, "push_token missing", null, null);
            devices.put(token, r.param("mobile_os_type", "") + " " + r.param("client_version", ""));
            return StubServer.envelope(200, "", "devices", devices.size());
        });
        s.on("api.example", "/m/banner/list.do", r -> StubServer.envelope(200, "", "object", rail(s).get("banners")));
        s.on("api.example", "/m/compaign/splash.do", r -> StubServer.envelope(200, "", "object", rail(s).get("compaigns")));
        for (String name : new String[]{"banner_spring", "banner_grab", "splash_spring"}) {
            s.on("api.example", "/img/" + name + ".png", r -> new StubServer.Raw(200, "image/png", image(name)));
        }
    }

    /** Banners and campaigns: the data file until a test changes the state. */
    @SuppressWarnings("unchecked")
    static Map<String, List<Map<String, Object>>> rail(StubServer s) {
        return s.state("rail", () -> {
            try {
                return StubServer.JSON.readValue(StubServer.data("rail.json"), Map.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A plain image in a colour taken from its name, 360x120 for banners, 360x640 for the splash. */
    static byte[] image(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(360, name.startsWith("splash") ? 640 : 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
