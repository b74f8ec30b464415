/*
 * The hooks FileSerialDownLoader calls for one DownloadData, from the start check through
 * per-chunk progress to success or failure.
 */
package com.baidu.live.tbadk.download;

/**
 * Told about one download. onPreDownload and onFileDownloaded are asked on the download thread
 * (false skips the download, or fails it once written); the others are told on the main thread.
 */
public interface FileDownloadCallBack {
    boolean onPreDownload(DownloadData downloadData);

    void onFileUpdateProgress(DownloadData downloadData);

    boolean onFileDownloaded(DownloadData downloadData);

    void onFileDownloadSucceed(DownloadData downloadData);

    /**
     * errorCode is -1 when canceled and -2 for every other failure, HTTP status and save errors
     * included.
     */
    void onFileDownloadFailed(DownloadData downloadData, int errorCode, String errorString);
}
