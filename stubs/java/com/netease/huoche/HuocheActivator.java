// Stand-in for the train plugin (bundle com.netease.huoche), a separate program that can't be had.
// Its package (the manifest the host ships as the asset plugins/com.netease.huoche.mf) names this
// activator and the services it exports; the framework starts it like any bundle.
package com.netease.huoche;

import com.netease.huoche.publicservice.GrabTaskService;
import com.netease.huoche.publicservice.HuoCheAppService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.tech.uibus.UIBusService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** Registers the plugin's services and its router for the train163:// train links. */
public class HuocheActivator implements BundleActivator {
    private RailwayUIRouter router;

    public void start(BundleContext context) {
        context.registerService(new String[]{HuocheExportService.class.getName(), GrabTaskService.class.getName(),
                HuoCheAppService.class.getName()}, new HuochePluginServices(context), null);
        router = new RailwayUIRouter(context);
        UIBusService bus = uiBus(context);
        if (bus != null) {
            bus.register(router, 0);
        }
    }

    public void stop(BundleContext context) {
        UIBusService bus = uiBus(context);
        if (bus != null) {
            bus.unregister(router);
        }
    }

    private static UIBusService uiBus(BundleContext context) {
        return (UIBusService) context.getService(context.getServiceReference(UIBusService.class.getName()));
    }
}
