/*
 * Answers every platform check the plugin asks about with true. It reports the alive check as
 * passed at once.
 */
package com.baidu.minivideo.listener;

import com.baidu.minivideo.plugin.capture.interfacestrategy.listener.AliveCheckCallback;
import com.baidu.minivideo.plugin.capture.interfacestrategy.listener.InterfaceStrategyCallback;

public class InterfaceStrategyImpl implements InterfaceStrategyCallback {
    @Override
    public boolean isPlatformProhibition() {
        return true;
    }

    @Override
    public boolean isPlatformPublish() {
        return true;
    }

    @Override
    public boolean isPlatformPublishConfig() {
        return true;
    }

    @Override
    public void doAliveCheck(AliveCheckCallback callback) {
        // A null callback is ignored. Otherwise onAliveCheck runs on the caller's thread before
        // this method returns, with true and an empty message.
        if (callback!= null) {
            callback.onAliveCheck(true, "");
        }
    }

}
