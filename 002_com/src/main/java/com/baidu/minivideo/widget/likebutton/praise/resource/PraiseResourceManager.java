/*
 * Keeps the praise animation config in preferences keyed by package name and decides, each time a
 * new JSON config arrives, whether to download its resource. updateConfig compares the new config
 * with the one loaded at construction and starts a ResourceDownloader, which calls back here.
 * onDownloaded records success and hands the file to PraiseApsManager, clearing the stored JSON
 * and resource info when that reports status 1, while onFailed records failure.
 */
package com.baidu.minivideo.widget.likebutton.praise.resource;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.widget.likebutton.praise.PraiseJsonParser;
import com.baidu.minivideo.widget.likebutton.praise.aps.ApsTask;
import com.baidu.minivideo.widget.likebutton.praise.aps.PraiseApsManager;
import com.baidu.minivideo.widget.likebutton.praise.bean.PraiseConfig;

public class PraiseResourceManager implements ResourceDownloader.DownloadCallback2 {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private String mPkgName = "com.baidu.haokan.praise.v2";
    // Initialized in the constructor, after the package name is set
    private PraiseConfig cachedConfig;

    public PraiseResourceManager(String pkgName) {
        this.mPkgName = pkgName;
        this.cachedConfig = PraiseJsonParser.fromJson(PreferenceUtils.getString("praise_animation" + mPkgName),
                PraiseConfig.class);
    }

    /**
     * Stores a non-empty json before comparing, so the stored value is the new config while
     * cachedConfig still holds the one read at construction.
     */
    public void updateConfig(final String json) {
        if (!TextUtils.isEmpty(json)) {
            PreferenceUtils.putString("praise_animation" + mPkgName, json);
        } else {
            LogUtils.d("ResourceAPSManager", "praise json = null");
        }
        PraiseConfig newConfig = PraiseJsonParser.fromJson(json, PraiseConfig.class);
        if (newConfig != null) {
            // The enable flag is stored under a key without the package name, so it is shared
            // across instances.
            PreferenceUtils.putInt("praise_animation_enable", newConfig.enable);

        }
        if (newConfig != null && newConfig.enable == 1) {
            // For example, cached version 3 and new version 4 download with replaceExisting false;
            // an equal version falls through to the checks below.
            if (cachedConfig != null && cachedConfig.version != newConfig.version) {
                ResourceDownloader downloader = new ResourceDownloader(newConfig, this, false, mPkgName);
                LogUtils.d("ResourceAPSManager", "version id is different so update the resource of praise");
                downloader.download();
                return;
            } else if (cachedConfig != null && cachedConfig.enable == newConfig.enable) {
                String localPraiseAnimationUrl = PreferenceUtils.getString("praise_animation" + mPkgName);
                // Re-downloads with replacement when either stored entry is empty, otherwise keeps
                // the local resource.
                if (TextUtils.isEmpty(PreferenceUtils.getString("praise_resource_info" + mPkgName))
                        || TextUtils.isEmpty(localPraiseAnimationUrl)) {
                    ResourceDownloader downloader = new ResourceDownloader(newConfig, this, true, mPkgName);
                    LogUtils.d("ResourceAPSManager", "local resource is error so load the resource from net");
                    downloader.download();
                    return;
                } else {
                    LogUtils.d("ResourceAPSManager", "everything is normal");
                    return;
                }
            } else {
                // Reached when nothing was cached, or when the version matches but the cached
                // enable was not 1.
                ResourceDownloader downloader = new ResourceDownloader(newConfig, this, true, mPkgName);
                LogUtils.d("ResourceAPSManager", "local resource is null or local enable is diff so load the resource from net");
                downloader.download();
                return;

            }
        } else if (newConfig != null && newConfig.enable == 0) {
            LogUtils.d("ResourceAPSManager", "未命中小流量，不加载网络或者本地资源，使用老的动效");

            useLegacyAnimation();
            return;
        }
    }

    @Override
    public void onFailed(int version, String msg) {
        // Records that the last download did not complete; the stored entries stay as the
        // downloader's cleanup left them.
        PreferenceUtils.putBoolean("praise_status", false);

    }

    @Override
    public void onDownloaded(final int version, String downloadPath, final boolean replaceExists) {
        LogUtils.d("ResourceAPSManager", "the version of praise is: " + version + ", download success! and downloadPath is : " + downloadPath);
        PreferenceUtils.putBoolean("praise_status", true);
        // Hands the downloaded file to PraiseApsManager under this package name, passing
        // replaceExists through from the downloader.
        ApsTask task = new ApsTask(mPkgName,
                downloadPath,
                "",
                version);
        PraiseApsManager.getInstance().execute(task, new PraiseApsManager.ApsResultListener() {
            @Override
            public void onResult(int status, String resultTxt) {
                LogUtils.d("ResourceAPSManager", "doAPS result: " + resultTxt);
                // Status 1 empties both stored entries that the same-version check in updateConfig
                // tests.
                if (status == 1) {
                    clearCache();
                }
            }
        }, replaceExists, mPkgName);
    }

    private void useLegacyAnimation() {

    }

    private void clearCache() {
        PreferenceUtils.putString("praise_animation" + mPkgName, "");
        PreferenceUtils.putString("praise_resource_info" + mPkgName, "");
    }
}
