/*
 * Wraps whatever exception ended a download, keeping its message and the original cause.
 */
package com.baidu.minivideo.plugin.capture.download.exception;

/**
 * Why a capture download failed.
 */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
