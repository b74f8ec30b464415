/*
 * Holds one lazily created ImManager for the process and hands out a single shared
 * ImReportListener whose two report methods have empty bodies.
 */
package com.baidu.minivideo.im;

import com.baidu.minivideo.im.widget.ImReportListener;

import java.util.Map;

public class ImManager {

    private static volatile ImManager sIMManager = null;
    private ImManager() {

    }

    public static ImManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see the fully constructed
        // instance once it is assigned.
        if (sIMManager == null) {
            synchronized (ImManager.class) {
                if (sIMManager == null) {
                    sIMManager = new ImManager();
                }
            }
        }
        return sIMManager;
    }

    private ImReportListener imReportListener = new ImReportListener() {
        @Override
        public void report(String tab, String tag, String loc, String pos, String duration, Map<String, String> extra) {

        }

        @Override
        public void reportEvent(String k, String v, String selfuid, String otherUid) {
        }
    };

    /**
     * Every caller gets the same listener object.
     */
    public ImReportListener getReportListener() {
        return imReportListener;
    }

}
