/*
 * Turns any uncaught exception into a saved crash report and an app restart. The trace is printed
 * to the standard error stream, then written again into a string that starts with a "Thread:"
 * line. That text is stored through AppPreferences.saveErrorInfo with the flag true, and
 * MainActivity.restartApp is called with the application context.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.utils.AppPreferences;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final MainActivity activity;

    public CrashReportHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        boolean defaultFlag = MainActivity.DEFAULT_FLAG;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        throwable.printStackTrace();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // A null thread is reported as "unknown", so building the report cannot fail on it.
        printWriter.println("Thread: " + (thread == null ? "unknown" : thread.getName()));
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        // The report is stored before the restart is requested.
        AppPreferences.saveErrorInfo(mainActivity.getApplicationContext(), stringWriter.toString(), true);
        MainActivity.restartApp(mainActivity.getApplicationContext());
    }
}
