/*
 * Listener that receives a single boolean through its one callback.
 */
package com.baidu.yinbo.app.feature.my.callbacks;

public interface FlagCallback {
    void onFlagChanged(boolean flag);
}
