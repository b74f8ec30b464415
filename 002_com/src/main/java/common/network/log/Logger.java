/*
 * Wraps android.util.Log under a fixed tag; the constructor is protected so subclasses can provide
 * their own factories.
 */
package common.network.log;

import android.util.Log;

/**
 * A tagged logger for the network code; withTag gives a logger whose lines carry both tags.
 */
public class Logger {
    protected final String mTag;

    protected Logger(String tag) {
        mTag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public Logger withTag(String tag) {
        // Example: create("net").withTag("dl") logs under net-dl.
        return new Logger(mTag + "-" + tag);
    }

    public void i(String message) {
        Log.i(mTag, message);
    }
}
