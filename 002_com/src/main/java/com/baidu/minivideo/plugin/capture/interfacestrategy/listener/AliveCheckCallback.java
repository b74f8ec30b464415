/*
 * Receives the result of InterfaceStrategyCallback.doAliveCheck as a flag plus a message.
 */
package com.baidu.minivideo.plugin.capture.interfacestrategy.listener;

/**
 * The answer of the host's alive check: passed or not, with a message.
 */
public interface AliveCheckCallback {
    void onAliveCheck(boolean alive, String message);
}
