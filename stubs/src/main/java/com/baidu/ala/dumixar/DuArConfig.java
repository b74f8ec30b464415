package com.baidu.ala.dumixar;

/**
 * Stand-in for the AR engine's settings (a native AR engine, not rebuilt): keeps the folder of
 * the AR resources.
 */
public class DuArConfig {
    private static final DuArConfig INSTANCE = new DuArConfig();
    private String mDuArSourcePath;

    public static DuArConfig instance() {
        return INSTANCE;
    }

    public void setDuArSourcePath(String path) {
        mDuArSourcePath = path;
    }
}
