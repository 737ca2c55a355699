// Stand-in for the Yixin SDK's API object under the obfuscated name the app's start uses: a()
// registers the app with the Yixin client the stand-in plays, which takes any non-empty app id.
package im.yixin.sdk.api;

public class d {
    private final String appId;

    d(String appId) {
        this.appId = appId;
    }

    /** Registers the app; true when the client took it. */
    public boolean a() {
        return appId != null && !appId.isEmpty();
    }
}
