package com.baidu.searchbox.pms.download;

/** The default package downloader, one per process. */
public class DownloadManager implements IDownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
