/*
 * Checks the plugin host as seen from the main screen. The plugin list is fetched from the stub
 * server, and a feedback plugin that is not installed asks to be installed, then opens. Links open
 * either plugin screens inside a host container activity or host screens. Each test starts a fresh
 * device, resets its server and opens the main screen by class name, then waits one second so
 * start-up requests have landed before it looks.
 */
package com.netease.plugin;

import android.content.Intent;

import com.netease.plugin.utils.BundleUtil;
import com.netease.plugin.utils.PluginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The plugin host from the main screen: the server's plugin list, installing a plugin, opening links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PluginHostTest {
    /**
     * Package name of the feedback plugin used by the install tests.
     */
    private static final String FEEDBACK = "com.common.ntesfeedback";
    /**
     * Class name of the host activity that plugin screens run in; a plugin screen's component
     * reports this name while its own class is the plugin's.
     */
    private static final String CONTAINER = "org.elteria.apkplug.framework.PluginNormalThemeActivity";
    private Device d;

    @Before
    public void openMainScreen() {
        d = new Device();
        d.server.reset();
        d.open(new Intent().setClassName("com.netease.railwayticket", "com.netease.railwayticket.activity.MainActivity2"));
        d.settle(1000);
    }

    @Test
    public void thePluginListComesFromTheServer() {
        // The main screen asks for the plugin list exactly once. The feedback bundle's size equals
        // the byte length of the stub's manifest data for it, and the plugin starts out not
        // installed.
        assertEquals(1, d.server.requests("/swdp/plugin/trip/plugin.cfg").size());
        Bundle feedback = PluginUtils.getBundleManagerService().getBundleInfo(FEEDBACK);
        assertEquals(StubServer.data("plugin/" + FEEDBACK + ".mf").length, feedback.getSize());
        assertEquals(PluginUtils.PLUGIN_STATUS_NO_INSTALLED, PluginUtils.getPluginStatus(FEEDBACK));
    }

    @Test
    public void aLinkToAPluginNotInstalledShowsTheInstallDialogAndOpensOnceInstalled() {
        // Starting the feedback plugin while it is not installed shows a translucent host screen
        // with the install question; the stub's plugin is small enough to show as 0.00M.
        BundleUtil.startFeedback(d.current(), 0);
        d.settle(500);
        assertEquals("PluginTranslucentActivity", d.current().getClass().getSimpleName());
        assertTrue(d.screen().contains("使用此功能需要安装插件（0.00M），是否安装？"));

        // Installing returns to the main screen with a toast and leaves the plugin's status OK.
        d.tap("下载安装").settle(1000);
        assertEquals("插件安装成功", d.lastToast());
        assertEquals("MainActivity2", d.current().getClass().getSimpleName());
        assertEquals(PluginUtils.PLUGIN_STATUS_OK, PluginUtils.getPluginStatus(FEEDBACK));

        // Once installed, the same call opens the plugin's screen in the container and passes the
        // tag through as the feedback_tag extra.
        BundleUtil.startFeedback(d.current(), 2);
        d.settle(1000);
        assertEquals("ServiceActivity", d.current().getClass().getSimpleName());
        assertEquals(CONTAINER, d.current().getComponentName().getClassName());
        assertEquals(2, d.current().getIntent().getIntExtra("feedback_tag", 0));
    }

    @Test
    public void aQueryOpensThePluginsScreenInAHostContainer() {
        d.find("layout_query").performClick();
        d.settle(500);
        assertEquals("TrainScreenActivity", d.current().getClass().getSimpleName());
        assertEquals(CONTAINER, d.current().getComponentName().getClassName());
        String screen = d.screen();
        // The plugin's screen text shows the query's date line and the route from 北京 to 上海 with
        // onlyG false.
        assertTrue(screen, screen.contains("querytrain date: ") && screen.contains("from: 北京 onlyG: false to: 上海"));
    }

    @Test
    public void hostAndUnknownLinksOpenTheirHostScreens() {
        // A host link returns true and opens the host's own screen; going back returns to the main
        // screen for the next link.
        assertTrue(BundleUtil.startActivityByUrl(d.current(), "train163://generateQR", null));
        d.settle(500);
        assertEquals("GenerateQRActivity", d.current().getClass().getSimpleName());
        d.back();

        // An unknown train163 link still returns true but leaves the main screen showing, while an
        // http link is not taken and returns false.
        assertTrue(BundleUtil.startActivityByUrl(d.current(), "train163://nosuchpage", null));
        d.settle(500);
        assertEquals("MainActivity2", d.current().getClass().getSimpleName());
        assertFalse(BundleUtil.startActivityByUrl(d.current(), "http://www.example/page", null));
    }

    @Test
    public void pkgInfoListsTheInstalledPlugins() {
        // The package info screen lists the installed plugin with its version name and code.
        d.open(new Intent().setClassName("com.netease.railwayticket", "com.netease.railwayticket.activity.PkgInfoActivity"));
        assertTrue(d.screen().contains("插件1: com.netease.huoche ver: 1.0 versionCode: 1"));
    }
}
