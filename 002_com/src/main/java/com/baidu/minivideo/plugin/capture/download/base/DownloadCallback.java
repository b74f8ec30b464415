/*
 * DownloadManager calls onStarted first, then onProgress after each chunk written, then exactly
 * one of onCompleted or onFailed.
 */
package com.baidu.minivideo.plugin.capture.download.base;

import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

/**
 * Hears one capture download on the main thread; override the steps you need.
 */
public abstract class DownloadCallback {
    public void onStarted() {
    }

    public void onProgress(long finished, long total, int percent) {
    }

    public void onCompleted(String filePath) {
    }

    public void onFailed(DownloadException e) {
    }
}
