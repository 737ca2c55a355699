// Stand-in for the Xiaomi push SDK's internal helper under the obfuscated names the receiver calls:
// b(context, alias, category) sets the alias and answers the app's receiver with "set-alias";
// f(context) gives the registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class b {
    /** Sets the alias; it needs a registration id. */
    public static void b(Context context, String alias, String category) {
        boolean done = MiPushClient.getRegId(context) != null && alias != null && !alias.isEmpty();
        if (done) {
            MiPushClient.prefs(context).edit().putString("alias", alias).apply();
        }
        MiPushClient.answer(context, "set-alias", new ArrayList<String>(Arrays.asList(String.valueOf(alias))), done ? 0 : 1);
    }

    public static String f(Context context) {
        return MiPushClient.getRegId(context);
    }
}
