package com.netease.tech.uibus;

/**
 * The host's UI bus: opens a link through the routers that the host and the plugins register,
 * the higher priority first.
 */
public interface UIBusService extends UIRouter {

    void register(UIRouter router);

    void register(UIRouter router, int priority);

    void unregister(UIRouter router);
}
