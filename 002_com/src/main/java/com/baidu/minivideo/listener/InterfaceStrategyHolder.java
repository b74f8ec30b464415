/*
 * Lazily creates one shared InterfaceStrategyImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class InterfaceStrategyHolder {
    private static volatile InterfaceStrategyImpl instance = null;

    public static synchronized InterfaceStrategyImpl getInterfaceStrategy() {
        if (instance == null) {
            instance = new InterfaceStrategyImpl();
        }
        return instance;
    }
}
