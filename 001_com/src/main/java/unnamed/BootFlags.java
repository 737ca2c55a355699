package unnamed;

/**
 * How FrameworkFactory boots the plugin framework.
 */
public final class BootFlags {

    private BootFlags() {
    }

    /** The framework implementation (003_frameworkImpl) is built into this app. */
    public static boolean useBuiltInFramework() {
        return true;
    }
}
