/*
 * Receives exceptions that escape a thread and passes each throwable to two handlers in turn, the
 * first with a fixed message.
 */
package com.alipay.android.app.script;

import f.c;

import unnamed.nx;

class ScriptEventRunnable$1 implements Thread.UncaughtExceptionHandler {
    final ScriptEventRunnable scriptEventRunnable;

    ScriptEventRunnable$1(ScriptEventRunnable runnable) {
        this.scriptEventRunnable = runnable;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        c.a().b(throwable, "uncatch crash");
        nx.a(throwable);
    }
}
