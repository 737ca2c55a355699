package plugin.feedback;

import android.content.Context;

import com.common.ntesfeedback.image_loader.DiskCache;

/**
 * Diagnoses the network when the feedback server asks for it (needNetDiagno): traces the host and
 * keeps the report in the disk cache, where FeedbackTask keeps its own traces.
 */
public class NetDiagnoser {

    public static void diagnose(Context context, String host) {
        new HostTracer(new HostTracer.Callback() {
            public void onStart(String tracedHost) {
            }

            public void onComplete(String result) {
                DiskCache.saveString(result, "ntes_tarce", true);
            }
        }).trace(new String[] { host });
    }
}
