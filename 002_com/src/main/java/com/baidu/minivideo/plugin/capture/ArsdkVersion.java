/*
 * Caches, as text, the minimum AR case version that PluginCache gives. get reads it on first use
 * and again after invalidate clears the volatile field.
 */
package com.baidu.minivideo.plugin.capture;

/**
 * The AR SDK version the capture plug-in works with (its minimum AR case version), read once and
 * kept until invalidated, e.g. when the installed plug-in changes.
 */
public final class ArsdkVersion {
    public static final ArsdkVersion INSTANCE = new ArsdkVersion();

    private volatile String mVersion;

    public String get() {
        String version = mVersion;
        if (version == null) {
            // Two threads may both read it before either one stores it; the last store wins.
            version = String.valueOf(PluginCache.getMinSupportArCaseVision());
            mVersion = version;
        }
        return version;
    }

    public void invalidate() {
        mVersion = null;
    }
}
