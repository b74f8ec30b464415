/*
 * Lazily creates one shared ReportImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class ReportHolder {

    private static volatile ReportImpl instance = null;

    public static synchronized ReportImpl getReport() {
        if (instance == null) {
            instance = new ReportImpl();
        }
        return instance;
    }

}
