package testkit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (see README): runs the app from its manifest's launcher with the replacement
 * server up, prints what each screen shows and writes screenshots under target/screenshots.
 * Steps come in the system property "steps", separated by " ;; " :
 *   tap:TEXT|ID   long:TEXT|ID   type:FIELD=TEXT   enter:FIELD   back   swipe:left|right   wait:MS   restart   shot:NAME
 *   drag:VIEW=DP (a finger up, DP < 0, or down over a wheel picker)
 *   open:URI (an ACTION_VIEW link)   open:CLASS[?KEY=VALUE&...] (a screen by its class name and extras, as adb's am start -n)
 *   set:KEY=VALUE (a setting of the server or a stand-in)
 *   push:JSON (the server queues a push message)   notification:TEXT (taps a notification)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() {
        Device d = new Device().withServices().withStorage();
        int shot = 0;
        try {
            // the launch screen (the splash with its campaign image) is printed once, as it shows before the app moves on
            d.beforeNextScreen = () -> {
                print(d, "launch");
                d.screenshot("launch");
            };
            d.launch().settle(6000);
            print(d, "start");
            d.screenshot("screen" + shot++);
            String steps = System.getProperty("steps", "").trim();
            for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s*;;\\s*")) {
                int c = step.indexOf(':');
                String verb = c < 0 ? step : step.substring(0, c);
                String arg = c < 0 ? "" : step.substring(c + 1);
                try {
                    switch (verb) {
                        case "tap": d.tap(arg); break;
                        case "long": d.longPress(arg); break;
                        case "type": d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                        case "enter": d.enter(arg); break;
                        case "sms": d.type(arg.substring(0, arg.indexOf('=')), com.netease.loginapi.URSdk.lastSmsCode(arg.substring(arg.indexOf('=') + 1))); break;
                        case "back": d.back(); break;
                        case "swipe": d.swipe(arg); break;
                        case "drag": d.drag(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1))); break;
                        case "wait": d.settle(Long.parseLong(arg)); break;
                        case "restart": d.restart().settle(6000); break;
                        case "open": d.open(arg.contains(":") ? new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(arg))
                                : screen(d, arg)); break;
                        case "shot": d.screenshot(arg); continue;
                        case "set": System.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); continue;
                        case "push": stubserver.PushApi.queue("huoche", arg); d.settle(1000); break;
                        case "notification": d.tapNotification(arg); break;
                        default: System.out.println("unknown step " + step); continue;
                    }
                } catch (Throwable t) {
                    System.out.println("!! step '" + step + "' failed: " + t);
                }
                print(d, step);
                d.screenshot("screen" + shot++);
            }
        } catch (Throwable t) {
            System.out.println("!! the app stopped: " + t);
            t.printStackTrace(System.out);
        }
        System.out.println("screenshots: target/screenshots/");
    }

    /** open:CLASS?KEY=VALUE&...: the screen and its extras, true and false as booleans (as am start's --ez), others as text (--es). */
    private static android.content.Intent screen(Device d, String arg) {
        String[] parts = arg.split("\\?", 2);
        android.content.Intent intent = new android.content.Intent().setClassName(d.app(), parts[0]);
        for (String kv : parts.length < 2 ? new String[0] : parts[1].split("&")) {
            String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
            if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private static void print(Device d, String step) {
        System.out.println("---- after " + step);
        System.out.print(d.screen());
    }
}
