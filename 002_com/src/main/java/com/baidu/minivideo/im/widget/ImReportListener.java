/*
 * A callback the IM pages report through, with every value passed as a string; implementations
 * decide where the data goes.
 */
package com.baidu.minivideo.im.widget;

import java.util.Map;

/**
 * Receives the IM pages' statistics: page views with their place and time, and plain events.
 */
public interface ImReportListener {
    void report(String tab, String tag, String loc, String pos, String duration, Map<String, String> extra);

    void reportEvent(String k, String v, String selfuid, String otherUid);
}
