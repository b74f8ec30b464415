/*
 * Wraps an AdDownloadTask so it can be serialized and compared, with equals and hashCode
 * delegating to the task. The three create factories build one from a task, from an AdModel's
 * operator download, or from an AdRelayModel by filling a new task with its id, URL and package.
 * Each factory returns null when its input cannot give a task, and isValid reports whether the
 * wrapped task has a non-empty download URL.
 */
package com.baidu.fc.sdk.download;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdDownloadTask;
import com.baidu.fc.sdk.AdModel;
import com.baidu.fc.sdk.business.AdRelayModel;

import java.io.Serializable;

public class AdDownloadCache implements Serializable {

    private final AdDownloadTask mAdDownload;
    /**
     * Left out of equals and hashCode, so two caches that differ only in this flag compare equal.
     */
    public boolean mHasBannerShow = false;

    public AdDownloadCache(AdDownloadTask adDownload) {
        mAdDownload = adDownload;
    }

    public AdDownloadTask download() {
        return mAdDownload;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdDownloadCache)) {
            return false;
        }

        AdDownloadCache cache = (AdDownloadCache) o;

        // Equal when both tasks are the same reference, including both null, or when the task's
        // own equals agrees.
        if (mAdDownload != cache.mAdDownload && (mAdDownload == null || !mAdDownload.equals(cache.mAdDownload))) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = (mAdDownload != null ? mAdDownload.hashCode() : 0);
        return result;
    }

    public boolean isValid() {
        return mAdDownload != null && !TextUtils.isEmpty(mAdDownload.downloadUrl);
    }

    public static AdDownloadCache create(AdDownloadTask adDownload) {
        if (adDownload == null) {
            return null;
        }
        return new AdDownloadCache(adDownload);
    }

    public static AdDownloadCache create(AdModel model) {
        if (model == null || !model.isOperatorDownload()) {
            return null;
        }
        return new AdDownloadCache(model.download());
    }

    public static AdDownloadCache create(AdRelayModel relayModel) {
        // An empty URL gives null, so a non-null result of this factory holds a task with a URL
        // and passes isValid.
        if (relayModel == null || TextUtils.isEmpty(relayModel.downloadUrl)) {
            return null;
        }

        AdDownloadTask task = new AdDownloadTask();
        task.adId = relayModel.adId;
        task.downloadUrl = relayModel.downloadUrl;
        task.packageName = relayModel.pkgName;
        return new AdDownloadCache(task);
    }
}
