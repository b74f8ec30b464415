package com.baidu.minivideo.upload;

/**
 * Why an upload round failed before any file went up: the errno and message of the token request.
 */
public class BosUploadError {
    public final int errno;
    public final String message;

    public BosUploadError(int errno, String message) {
        this.errno = errno;
        this.message = message;
    }
}
