/*
 * Lazily creates one shared FlowReportImpl on the first call and returns that same instance on
 * every later call.
 */
package com.baidu.minivideo.listener;

public class FlowReportHolder {
    private static volatile FlowReportImpl instance = null;

    /**
     * The method is synchronized, so only one caller can pass the null check at a time and only
     * one instance is ever built.
     */
    public static synchronized FlowReportImpl getFlowReport() {
        if (instance == null) {
            instance = new FlowReportImpl();
        }
        return instance;
    }
}
