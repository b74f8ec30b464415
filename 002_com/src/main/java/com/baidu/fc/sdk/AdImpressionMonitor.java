/*
 * A single lazily created instance, reached through SINGLETON.get(), which makes it on the first
 * call.
 */
package com.baidu.fc.sdk;

/** Counts the ads shown to the user, each ad once. */
public class AdImpressionMonitor {
    public static final Singleton<AdImpressionMonitor> SINGLETON = new Singleton<AdImpressionMonitor>() {
        @Override
        protected AdImpressionMonitor create() {
            return new AdImpressionMonitor();
        }
    };
}
