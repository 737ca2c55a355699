/*
 * Lazily created process-wide holder for one Android Context, so code without a Context argument
 * can still reach one. getContext returns null until setContext has been called on the shared
 * instance.
 */
package unnamed;

import android.content.Context;

public class AppContext {
    private static AppContext instance = null;
    private Context context;

    public static AppContext getInstance() {
        if (instance == null) {
            System.out.println("app instance");
            instance = new AppContext();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        System.out.println("setContext "+instance+" "+context);
        this.context = context;
    }

}
