package org.elteria.apkplug.frameworkImpl;

/**
 * What the framework knows of an activity of a bundle: its theme resource.
 */
final class PluginActivityInfo {
    final int theme;

    PluginActivityInfo(int theme) {
        this.theme = theme;
    }
}
