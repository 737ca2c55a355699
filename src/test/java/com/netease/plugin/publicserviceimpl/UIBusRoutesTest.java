/*
 * Checks the UI bus that maps links to screens: which copy of the route table it keeps, in what
 * order its routers are tried, and how a route behaves while its plugin installs. Before each test
 * the stub's route table is raised to version 2 with an extra feedbacklist host, so a loaded copy
 * can be told apart from version 1. The main screen is then opened so the bus exists and has
 * fetched the table. The tests read its uiconfig and uiRouters fields directly.
 */
package com.netease.plugin.publicserviceimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.HostUIRouter;
import com.netease.plugin.utils.BundleUtil;
import com.netease.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The UI bus: its route table, the routers' order, and a route whose plugin is being installed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UIBusRoutesTest {
    private Device d;
    /**
     * The bus the running app uses, taken from the bundle context factory after the main screen
     * has started.
     */
    private UIBusServiceImpl bus;

    /** A router that takes nothing. */
    static class Router implements UIRouter {
        public boolean openUri(String uri, Bundle bundle) {
            return false;
        }

        public boolean openUri(Uri uri, Bundle bundle) {
            return false;
        }

        public boolean verifyUri(Uri uri) {
            return false;
        }
    }

    @Before
    public void openMainScreen() {
        d = new Device();
        d.server.reset();
        // The stub's table is edited as text: the version becomes 2 and feedbacklist is added
        // beside railwayfeedback. The result is stored in the server's state under uibusconfig for
        // the app to fetch.
        String v2 = new String(StubServer.data("uibusconfig.json"), StandardCharsets.UTF_8)
                .replace("\"ver\": 1", "\"ver\": 2").replace("\"railwayfeedback\": \"\"", "\"railwayfeedback\": \"\", \"feedbacklist\": \"\"");
        d.server.state.put("uibusconfig", v2.getBytes(StandardCharsets.UTF_8));
        d.open(new Intent().setClassName("com.netease.railwayticket", "com.netease.railwayticket.activity.MainActivity2"));
        d.settle(1000);
        bus = BundleContextFactory.getInstance().getUIBusService();
    }

    @Test
    public void theRouteTableIsTheNewestOfTheSavedFileTheAssetAndTheServers() throws Exception {
        // The fetched version 2 is in use, and its second router holds the new host.
        assertEquals(2, bus.uiconfig.ver);
        assertTrue(bus.uiconfig.routers.get(1).hosts.containsKey("feedbacklist"));
        // The table is also saved to uiconfig.data in the app's files directory.
        File saved = new File(d.app().getFilesDir(), "uiconfig.data");
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("feedbacklist"));

        // A new bus built on the same app also reads version 2 after half a second, so a restart
        // keeps the newest table rather than falling back to version 1.
        UIBusServiceImpl restarted = new UIBusServiceImpl(d.app());
        d.settle(500);
        assertEquals(2, restarted.uiconfig.ver);
    }

    @Test
    public void routersAreTriedInPriorityOrderWithTheHostRouterLast() {
        Router first = new Router();
        Router late = new Router();
        // Registered out of order: priority 5 goes ahead of the railway router and -1 after it,
        // while the host router stays last.
        bus.register(late, -1);
        bus.register(first, 5);
        assertEquals(Arrays.asList(first, "RailwayUIRouter", late, "HostUIRouter"), Arrays.asList(bus.uiRouters.get(0),
                bus.uiRouters.get(1).getClass().getSimpleName(), bus.uiRouters.get(2), bus.uiRouters.get(3).getClass().getSimpleName()));
        assertTrue(bus.containRailwayUiRouter());
        assertTrue(bus.uiRouters.get(3) instanceof HostUIRouter);
    }

    @Test
    public void aLinkWhosePluginIsBeingInstalledOnlySaysSo() {
        // Starts a remote install of the feedback plugin with a null second argument, which leaves
        // its status as installing for the rest of the test.
        PluginUtils.getBundleManagerService().installRemoteBundlePackage(
                PluginUtils.getBundleManagerService().getBundleInfo(PluginUtils.PLUGIN_FEEDBACK), null);
        assertEquals(PluginUtils.PLUGIN_STATUS_INSTALLING, PluginUtils.getPluginStatus(PluginUtils.PLUGIN_FEEDBACK));
        // The link is still taken and returns true, but only a toast is shown and the main screen
        // stays.
        assertTrue(BundleUtil.startActivityByUrl(d.current(), "train163://railwayfeedback", null));
        d.settle(500);
        assertEquals("插件正在安装，请稍候", d.lastToast());
        assertEquals("MainActivity2", d.current().getClass().getSimpleName());
        // The trip scheme form of the same host is not verified by the bus.
        assertFalse(bus.verifyUri(Uri.parse("trip://railwayfeedback")));
    }
}
