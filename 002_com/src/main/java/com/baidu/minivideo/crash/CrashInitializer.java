/*
 * Installs, once per process, a default uncaught-exception handler. It first appends a timestamped
 * entry with the thread name and stack trace to a file in the app's private files, then passes the
 * crash on to the handler set before.
 */
package com.baidu.minivideo.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash handling: an uncaught exception is appended to files/crash/crash.log, then the previous
 * handler runs as before.
 */
public final class CrashInitializer {
    private static boolean installed;

    private CrashInitializer() {
    }

    public static synchronized void init(Context context) {
        // The flag turns repeated calls into no-ops, so the handler never wraps itself and each
        // crash is logged once.
        if (installed) {
            return;
        }
        installed = true;
        final File dir = new File(context.getFilesDir(), "crash");
        // Captured before it is replaced. When no handler was set, only the log is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                write(dir, thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    static void write(File dir, Thread thread, Throwable error) {
        dir.mkdirs();
        // Append mode (true) keeps earlier crashes. Try-with-resources closes the writer even when
        // printing fails.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
                    + " " + thread.getName());
            error.printStackTrace(out);
        } catch (Exception ignore) {
            // nothing more can be done while crashing
        }
    }
}
