/*
 * Stand-in for the shared app-info config of the maker's SDKs (outside code, no registry serves
 * it): it holds the app name that the SDKs report.
 */
package com.baidu.common.config;

public class AppInfoConfig {
    private static final AppInfoConfig INSTANCE = new AppInfoConfig();

    private String appName;

    public static AppInfoConfig getInstance() {
        return INSTANCE;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
