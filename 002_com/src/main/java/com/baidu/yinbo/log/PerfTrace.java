/*
 * Keeps a static count of open spans under the class lock. begin increments the count and starts
 * TimeLogger; end decrements it only when TimeLogger had a start for that key, so an unmatched end
 * does not drive the count below zero.
 */
package com.baidu.yinbo.log;

/**
 * Traces a start-up span such as "hot_start" (through TimeLogger); isEnabled tells whether one is
 * being traced, so callers add their performance-log parts only then.
 */
public final class PerfTrace {
    private static int open;

    private PerfTrace() {
    }

    public static synchronized void begin(String key) {
        open++;
        TimeLogger.start(key);
    }

    public static synchronized boolean isEnabled() {
        return open > 0;
    }

    public static synchronized void end(String key) {
        if (TimeLogger.end(key) >= 0) {
            open--;
        }
    }
}
