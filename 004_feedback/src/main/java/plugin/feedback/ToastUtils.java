/*
 * Shows text briefly in a toast, using the short duration.
 */
package plugin.feedback;

import android.content.Context;
import android.widget.Toast;

/** Short notices on screen. */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
