/*
 * DownloadManager calls these from its download thread, and onCancel from the cancelling thread.
 * Counts are ints, and speed is bytes per second.
 */
package com.baidu.searchbox.aps.download;

import java.io.File;

/** Told how the download of one url goes, from start to the downloaded file or the failure. */
public interface DownloadCallback {

    void onDownloadStart(String url);

    void onDownloadUpdate(String url, int currentBytes, int totalBytes, int speed);

    void onPause(String url, int currentBytes, int totalBytes, int speed);

    void onCancel(String url);

    void onDownloadSuccess(String url, File file, int currentBytes, int totalBytes, int speed);

    void onDownloadFailed(String url, String message);
}
