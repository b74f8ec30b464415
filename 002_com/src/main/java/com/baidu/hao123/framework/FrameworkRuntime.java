package com.baidu.hao123.framework;

/**
 * What the app tells the framework about its run (LogUtils.init).
 */
public interface FrameworkRuntime {
    /** Debug runs log their debug and info lines. */
    boolean isDebug();
}
