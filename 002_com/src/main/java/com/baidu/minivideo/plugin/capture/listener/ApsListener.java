/*
 * PluginDataReceiver calls this with the raw content string of the event it is registered for.
 */
package com.baidu.minivideo.plugin.capture.listener;

/** Told what the capture plug-in sends for one event. */
public interface ApsListener {
    void onResponse(String content);
}
