/*
 * Contract for recording an event by type name and payload string.
 */
package com.netease.huoche.publicservice;

public interface EventWatcherService {
    void addEvent(String typeName, String uniquePayload);
}
