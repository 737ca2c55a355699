package org.elteria.apkplug.framework;

/**
 * What the host hands the framework through FrameworkFactory.start; FrameworkInstanceImpl keeps it.
 */
public interface PropertyInstance {
}
