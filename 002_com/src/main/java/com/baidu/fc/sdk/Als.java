/*
 * Holds only the Page enum; the private constructor prevents instances.
 */
package com.baidu.fc.sdk;

/** Ad log fields; Page names where an ad was shown. */
public final class Als {
    private Als() {
    }

    public enum Page {
        PAGE_FEED, PAGE_VIDEO_LANDING, PAGE_MINI_VIDEO_DETAIL
    }
}
