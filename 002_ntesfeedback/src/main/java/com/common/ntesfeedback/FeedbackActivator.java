package com.common.ntesfeedback;

import com.netease.tech.uibus.UIBusService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The feedback plugin's Bundle-Activator: while the bundle runs, its router takes the
 * train163://railwayfeedback links of the host's UI bus.
 */
public class FeedbackActivator implements BundleActivator {
    private FeedbackUIRouter router;

    public void start(BundleContext context) {
        router = new FeedbackUIRouter(context);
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
