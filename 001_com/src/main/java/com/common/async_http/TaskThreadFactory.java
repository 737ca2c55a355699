/*
 * A shared atomic counter starting at 1 numbers the threads, so concurrent calls never reuse a
 * number: the first thread is #1, the next #2.
 */
package com.common.async_http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the request pool's threads "AsyncTaskEx #n".
 */
class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskEx #" + count.getAndIncrement());
    }
}
