/*
 * Describes an ad's app download; its identity comes from the ad id and download URL only.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import java.io.Serializable;

/** The app download an ad offers; equal when ad and URL are. */
public class AdDownloadTask implements Serializable {
    public String adId;
    public String downloadUrl;
    public String packageName;
    public final AdDownloadExtra extra = new AdDownloadExtra();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdDownloadTask)) {
            return false;
        }
        AdDownloadTask other = (AdDownloadTask) o;
        // packageName and extra are left out, so two tasks for the same ad and URL match even when
        // their progress differs.
        return TextUtils.equals(adId, other.adId) && TextUtils.equals(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        // Matches equals: it hashes only adId and downloadUrl, with null counting as zero.
        return (adId == null ? 0 : adId.hashCode()) * 31 + (downloadUrl == null ? 0 : downloadUrl.hashCode());
    }
}
