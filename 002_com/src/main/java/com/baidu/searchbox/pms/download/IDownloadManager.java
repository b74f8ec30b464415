package com.baidu.searchbox.pms.download;

/**
 * The package downloader the plug-in centre hands out (the manifest may name another under
 * aps.plugin.callback.download_manager).
 */
public interface IDownloadManager {
}
