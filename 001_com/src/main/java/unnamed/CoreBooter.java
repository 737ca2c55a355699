package unnamed;

import android.content.Context;

/**
 * Finds the class loader that holds the framework implementation when it is not built in
 * (BootFlags): here the app's own, which holds it.
 */
public class CoreBooter {
    private final Context context;
    private ClassLoader classLoader;

    public CoreBooter(Context context) {
        this.context = context;
    }

    public boolean prepare() {
        classLoader = context.getClassLoader();
        return classLoader != null;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
