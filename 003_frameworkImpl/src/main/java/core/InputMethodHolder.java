package core;

/**
 * Keeps the input method service that BundleManager.init fetches up front on ZTE Android 4.2
 * devices.
 */
public class InputMethodHolder {
    public static Object inputMethodService;
}
