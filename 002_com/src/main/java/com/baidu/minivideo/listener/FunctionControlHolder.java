/*
 * Lazily creates one shared FunctionControlImpl on the first call and returns that same instance
 * afterwards.
 */
package com.baidu.minivideo.listener;

public class FunctionControlHolder {
    private static volatile FunctionControlImpl instance = null;

    public static synchronized FunctionControlImpl getFunctionControl() {
        if (instance == null) {
            instance = new FunctionControlImpl();
        }
        return instance;
    }
}
