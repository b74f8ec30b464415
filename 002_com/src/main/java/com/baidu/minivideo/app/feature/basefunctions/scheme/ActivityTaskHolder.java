/*
 * Process-wide singleton holding one string, the "activityTask" value that
 * SchemeBuilder.parseExtras takes from a scheme's params JSON. It starts as an empty string, and
 * each setActivityTask call overwrites it.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

/**
 * 暂存来源的activity task
 */

public class ActivityTaskHolder {

    private static ActivityTaskHolder instance = null;

    /**
     * Double-checked lazy creation, so the first caller builds the single instance and later
     * callers reuse it.
     */
    public static ActivityTaskHolder getInstance() {
        if (instance == null) {
            synchronized (ActivityTaskHolder.class) {
                if (instance == null) {
                    instance = new ActivityTaskHolder();
                }
            }
        }
        return instance;
    }

    public void setActivityTask(String task) {
        this.activityTask = task;
    }

    private String activityTask = "";

}
