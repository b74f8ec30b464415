package com.baidu.minivideo.plugin.capture.network.listener;

/**
 * The host's network set-up that the capture plug-in asks for through CaptureProvided.
 */
public interface NetworkContext {
}
