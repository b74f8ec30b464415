/*
 * Before a shoot, asks the shared DeviceGradingConfig to request an update of its config.
 */
package com.baidu.minivideo.third.capture;

import com.baidu.minivideo.third.capture.config.DeviceGradingConfig;

/** Refreshes the capture plug-in's configs before a shoot: the AR camera's grading config. */
public class CaptureConfigUpdateManager {

    public void updateConfig() {
        DeviceGradingConfig.getInstance().requestUpdate();
    }
}
