/*
 * Serializable download state that travels with an AdDownloadTask: one status value and a clamped
 * percentage.
 */
package com.baidu.fc.sdk;

import java.io.Serializable;

/** Where an ad's app download stands: its status and progress (0-100). */
public class AdDownloadExtra implements Serializable {
    public enum STATUS {
        STATUS_NONE, STATUS_DOWNLOADING, STATUS_PAUSED, STATUS_SUCCESS, STATUS_FAILED, STATUS_INSTALL_SUCCESS
    }

    /**
     * Starts at STATUS_NONE with progress 0.
     */
    private STATUS mStatus = STATUS.STATUS_NONE;
    private int mProgress;

    public STATUS getStatus() {
        return mStatus;
    }

    public void setStatus(STATUS status) {
        mStatus = status;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100: 120 is stored as 100 and -5 as 0.
        mProgress = Math.max(0, Math.min(100, progress));
    }
}
