/*
 * The host implements this, and each call carries one action code together with its data string as
 * sent.
 */
package com.baidu.minivideo.plugin.capture.datatransmit;

/**
 * Actions the capture plug-in hands to the host, by code, with their JSON data.
 */
public interface PluginDataListener {
    void passiveExecute(int action, String data);
}
