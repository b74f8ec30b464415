/*
 * The plug-in asks the host three boolean questions through this, and the alive-check result comes
 * back through the AliveCheckCallback it passes in.
 */
package com.baidu.minivideo.plugin.capture.interfacestrategy.listener;

/**
 * Host side of the capture plugin's interface strategy: platform switches and the alive check.
 */
public interface InterfaceStrategyCallback {
    boolean isPlatformProhibition();

    boolean isPlatformPublish();

    boolean isPlatformPublishConfig();

    void doAliveCheck(AliveCheckCallback callback);
}
