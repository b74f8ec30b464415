/*
 * One shared logger is reached through companion.getLogger(); onEvent writes the event id and the
 * payload's JSON text as a single info line.
 */
package com.baidu.yinbo.log;

import android.util.Log;

/**
 * Sends behaviour statistics events by id. The statistics SDK that would upload them is outside
 * code that the program does not hold (see task.startup.UbcInitTask), so each event goes to the
 * log under the tag "UbcLogger".
 */
public class UbcLogger {
    private static final String TAG = "UbcLogger";

    public static final Companion companion = new Companion();

    public static class Companion {
        private final UbcLogger logger = new UbcLogger();

        public UbcLogger getLogger() {
            return logger;
        }
    }

    public void onEvent(String id, EventPayload payload) {
        // String concatenation calls the payload's toString, which gives its JSON text, ext
        // included.
        Log.i(TAG, id + " " + payload);
    }
}
