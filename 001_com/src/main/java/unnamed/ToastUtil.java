/*
 * Shows short or long toasts and skips empty text. The toast is built on the session's context
 * rather than the context passed in.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.netease.railwayticket.context.AppSession;

public class ToastUtil {
    public static void showToast(Context act, String text, boolean longTime) {
        if (!CommonUtils.isEmpty(text)) {
            showToastWithDuration(act, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    private static void showToastWithDuration(Context act,String text, int duration){
        Context context = AppSession.getInstance().getContext();
        Toast mToast = Toast.makeText(context, text, duration);
        mToast.setDuration(duration);
        mToast.setText(text);
        mToast.show();
    }

    /**
     * Defaults to the short duration.
     */
    public static void showToast(Context act, String text) {
        showToast(act, text, false);
    }
}
