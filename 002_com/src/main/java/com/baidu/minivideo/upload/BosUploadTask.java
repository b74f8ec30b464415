package com.baidu.minivideo.upload;

import java.io.File;

/**
 * One file to upload to the object store; once uploaded, its URL there.
 */
public class BosUploadTask {
    private final String filePath;
    private final String contentType;
    private volatile String url;

    public BosUploadTask(String filePath, String contentType) {
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public File getFile() {
        return new File(filePath);
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }
}
