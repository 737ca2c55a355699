/*
 * Contract reporting whether grabbing runs and returning its tasks as a string.
 */
package com.netease.huoche.publicservice;

public interface GrabTaskService {
    boolean isRunning();
    String getGrabTasks();
}
