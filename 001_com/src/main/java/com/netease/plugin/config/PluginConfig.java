/*
 * Holds a compile-time flag; AppInfoServiceImpl.isDebug returns it.
 */
package com.netease.plugin.config;

public class PluginConfig {

	public static final boolean TEST_ENVIRONMENT = false;

}
