/*
 * Writes one cookie into the web view cookie store, or clears all of them, and then syncs the
 * store. Both methods create the sync manager from the session's context first, because its
 * getInstance call fails until it has been created.
 */
package unnamed;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.netease.railwayticket.context.AppSession;

public class CookieUtil {

    /**
     * 设置COOKIE
     *
     * @param nvps       name=value
     * @param cookiePath cookie路径
     * @param cookieDomain cookie Domain
     */
    public static void setCookie(String nvps, String cookiePath, String cookieDomain) {

        CookieSyncManager.createInstance(AppSession.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // For nvps "a=1", path "/" and domain "d", the stored string is "a=1;Path=/;Domain=d;",
        // set under the domain as its URL.
        String value = nvps + ";Path=" + cookiePath + ";Domain=" + cookieDomain + ";";
        cookieManager.setCookie(cookieDomain, value);

        if (Build.VERSION.SDK_INT < 11) {
            try {
                Thread.sleep(200);//等待200ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除cookie
     */
    public static void clearCookies() {

        CookieSyncManager.createInstance(AppSession.getInstance().getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
