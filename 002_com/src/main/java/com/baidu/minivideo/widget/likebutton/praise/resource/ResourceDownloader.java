/*
 * Downloads one config's resource URL through the shared Downloader, then on an IO thread checks
 * its MD5 against the config, copies it into the app cache directory and reports the copy's path
 * to the callback. Any failure, including an exception thrown by the success callback, clears the
 * stored config entries and reports onFailed with the config version.
 */
package com.baidu.minivideo.widget.likebutton.praise.resource;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.FileUtils;
import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.task.Application;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.widget.likebutton.praise.bean.PraiseConfig;
import com.baidu.searchbox.common.util.MD5Utils;

import common.executor.ThreadPool;
import common.network.download.DownloadCallback;
import common.network.download.Downloader;
import common.network.download.Task;

import java.io.File;

public class ResourceDownloader {
    private PraiseConfig config;
    private DownloadCallback2 callback;
    /**
     * Passed through unchanged to onDownloaded as replaceExists.
     */
    private boolean replaceExisting;
    private String name;

    ResourceDownloader(PraiseConfig config, DownloadCallback2 callback, boolean replaceExisting, String name) {
        this.config = config;
        this.callback = callback;
        this.replaceExisting = replaceExisting;
        this.name = name;
    }

    void download() {
        LogUtils.d("ResourceAPSManager", "executeOnExecutor resourceUrl:" + config.url + ", name:" + name);
        Downloader.getInstance().start(new Task(config.url, name), new DownloadCallback() {
            @Override
            public void onStart(File file, int start, int end) {

            }

            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onFail(Exception e) {
                // Cleanup runs before the callback, so onFailed sees emptied entries and an enable
                // flag of -1.
                clearCache();
                callback.onFailed(config.version, e.getMessage());
            }

            @Override
            public void onComplete(final File downloadedFile) {
                // Hashing and copying run on the IO pool rather than on the thread that delivered
                // onComplete.
                ThreadPool.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        String sign = MD5Utils.toMd5(downloadedFile, false);
                        LogUtils.d("ResourceAPSManager", "sign:" + sign);
                        LogUtils.d("ResourceAPSManager", "mConfEntity.getSign():" + config.md5);
                        // The target is set before the checks, so config.path names the cache file
                        // even when verification fails.
                        config.path = new File(Application.getInstance().getCacheDir(),
                                "sbox_praise" + name).getAbsolutePath();
                        // A mismatch fails with message md5 and leaves the downloaded file in
                        // place.
                        if (!TextUtils.equals(config.md5, sign)) {
                            onFail(new Exception("md5"));
                            return;
                        }
                        if (!FileUtils.copyFile(downloadedFile.getAbsolutePath(), config.path)) {
                            onFail(new Exception("copy"));
                            return;
                        }
                        // The source is deleted only after a successful copy.
                        downloadedFile.delete();
                        try {
                            callback.onDownloaded(config.version, config.path, replaceExisting);
                        } catch (Throwable e) {
                            // Errors from the callback are routed through onFail, so a throwing
                            // onDownloaded also produces onFailed.
                            onFail(new RuntimeException(e));
                        }

                    }
                });

            }
        });
    }

    private void clearCache() {
        PreferenceUtils.putString("praise_animation" + name, "");
        PreferenceUtils.putString("praise_resource_info" + name, "");
        // Unlike the manager's clearCache, this also resets the shared enable flag to -1.
        PreferenceUtils.putInt("praise_animation_enable", -1);
    }


    public interface DownloadCallback2 {
        void onDownloaded(int id, String path, boolean replaceExists);

        void onFailed(int version, String msg);
    }
}
