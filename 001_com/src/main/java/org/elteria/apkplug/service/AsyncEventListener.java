package org.elteria.apkplug.service;

/**
 * Outcome and progress of a framework task; called on the main thread.
 */
public interface AsyncEventListener {

    void onFinish(int result);

    void onProgress(int progress, int max);
}
