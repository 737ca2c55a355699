/*
 * Counts each uncaught exception through CrashGuard, then passes it to the handler that was the
 * default when this object was built.
 */
package com.netease.railwayticket.context;

import android.content.Context;

import unnamed.CrashGuard;

/**
 * 捕获未处理异常，再交给系统默认的处理器
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    //系统默认的
    private Thread.UncaughtExceptionHandler defaultHandler;

    //本程序context
    private Context context;

    public CrashHandler (Context ct) {
    	context = ct;
        // Construct this before installing it as the default handler; otherwise it captures itself
        // and calls itself again.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    //重写捕获异常处理
    @Override
    public void uncaughtException (Thread thread, Throwable ex) {
    	CrashGuard.getInstance().countCrash(context);
    	//交给默认的UncaughtExceptionHandler处理
        if (defaultHandler != null) {
        	defaultHandler.uncaughtException(thread, ex);
            
        }
    }

}
