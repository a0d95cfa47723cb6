/*
 * Runs as a separate thread. The thread logs the class of the current default uncaught exception
 * handler, then wraps that handler in an ExceptionHandler carrying the process id and uuid.
 */
package com.weltenia.remotestacktrace;

import com.weltenia.commons.log.WelteniaDLog;

/***********************************************************************
 * com/weltenia/remotestacktrace/StackTraceHandlerInstaller.java
 **********************************************************************/
/**
 * ExceptionHandler が未登録であれば、デフォルトのハンドラとして登録する
 */
final class StackTraceHandlerInstaller extends Thread {
    final String uuid;
    final String processId;

    StackTraceHandlerInstaller(String processId, String uuid) {
        this.processId = processId;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler != null) {
            WelteniaDLog.d("StackTrace", "current handler class=" + currentHandler.getClass().getName());
        }

        // The instanceof check stops repeated runs from wrapping ExceptionHandler around itself. A
        // null current handler also fails the check, so an ExceptionHandler wrapping null is
        // installed in that case.
        if (!(currentHandler instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(currentHandler, processId, uuid));
        }
    }
}
