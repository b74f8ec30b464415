/*
 * Downloads the background lyric file named by bgKrcUrl of a karaoke song into the task temp
 * directory and writes its local path back onto the song data. The resource is its own progress
 * task. load() either finds the file already cached under the MD5 of its URL and reports
 * completion at once, or starts a DownloadManager request whose callbacks forward start, progress,
 * completion and failure to the attached progress receiver. isCompleted() re-checks the cache on
 * every call and also sets the path and success flag, so readiness needs both the file on disk and
 * isDownloadSuccess.
 */
package com.baidu.minivideo.plugin.capture.start;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.Md5;
import com.baidu.minivideo.app.feature.basefunctions.download.DownloadTask;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.download.DownloadManager;
import com.baidu.minivideo.plugin.capture.download.DownloadRequest;
import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

import java.io.File;

public class KrcResource extends PluginTask implements Resource {
    public static final String TAG = "ChorusVideoResource";
    private DownloadTask mStickerProgressProvider = null;
    private DownloadTask mAbilityModelProgressProvider = null;
    private final KSongData mKSongData;
    private PluginTask mProgressProvider = null;
    /**
     * Set by a cache hit or a finished download and cleared at the start of each load();
     * isCompleted() requires it alongside the file's existence.
     */
    private boolean isDownloadSuccess = false;

    public KrcResource(KSongData mKSongData) {
        this.mKSongData = mKSongData;
    }

    public KSongData getSongData() {
        return mKSongData;
    }

    @Override
    public boolean isReady() {
        // Readiness is the same check the progress system uses, and that check also probes the
        // cache.
        return isCompleted();
    }

    @Override
    public void load() {
        // Clearing the flag first makes isCompleted() report false until the cache check or a
        // finished download sets it again.
        isDownloadSuccess = false;
        downloadKrcRes();
    }

    private void downloadKrcRes() {
        // With no song, no music data or an empty URL, load() does nothing, and isCompleted() then
        // returns false because the flag stays cleared.
        if (mKSongData != null &&
                mKSongData.mMusicData != null &&
                !TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl)) {
            String url = mKSongData.mMusicData.bgKrcUrl;
            // The file name is the MD5 of the URL, so the same URL always maps to the same cached
            // file; for example two songs sharing one bgKrcUrl reuse one download.
            final String name = Md5.MD5(url);
            if (new File(getTempDir(), name).exists()) {
                mKSongData.mMusicData.bgKrcLocalPath = new File(getTempDir(), name).getAbsolutePath();
                isDownloadSuccess = true;
                // A cache hit completes synchronously, so the receiver gets onComplete before
                // load() returns.
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onComplete(this);
                }
            } else {
                // The folder and name match the cache lookup above, so a finished download is
                // found by the next isCompleted() call.
                DownloadRequest downloadRequest = new DownloadRequest.Builder()
                        .setUri(url)
                        .setFolder(getTempDir())
                        .setName(name)
                        .build();
                DownloadManager.getInstance().download(downloadRequest, name, new DownloadCallback() {

                    @Override
                    public void onStarted() {
                        super.onStarted();
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(KrcResource.this, KrcResource.this.getProgress());
                        }
                    }

                    @Override
                    public void onProgress(long done, long total, int percent) {
                        super.onProgress(done, total, percent);
                        // Progress is bytes done over total as a fraction, e.g. 512 of 2048 bytes
                        // gives 0.25; the percent argument is not used.
                        float progress = done * 1.0f / total;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(KrcResource.this, progress);
                        }
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        super.onCompleted(filePath);
                        if (mKSongData != null && mKSongData.mMusicData != null) {
                            // The path reported by the download manager is stored, not the
                            // computed cache path.
                            mKSongData.mMusicData.bgKrcLocalPath = filePath;
                        }
                        isDownloadSuccess = true;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onComplete(KrcResource.this);
                        }
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        super.onFailed(e);
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onFail(KrcResource.this);
                        }
                        // After a failure any partial file under the cache name is deleted, so a
                        // later cache check does not take it for a finished download.
                        if (mKSongData != null
                                && mKSongData.mMusicData != null
                                && new File(getTempDir(), name).exists()) {
                            new File(getTempDir(), name).delete();
                        }
                    }

                });
            }
        }
    }


    @Override
    public boolean isCompleted() {
        // The first block refreshes the path from the cache; the second requires the stored path's
        // file to exist and the success flag to be set, so a path pointing at a deleted file
        // yields false.
        boolean existKsongBgKrc = true;
        if (mKSongData != null &&
                mKSongData.mMusicData != null &&
                !TextUtils.isEmpty(mKSongData.mMusicData.bgKrcUrl)) {
            String name = Md5.MD5(mKSongData.mMusicData.bgKrcUrl);
            if (new File(getTempDir(), name).exists()) {
                mKSongData.mMusicData.bgKrcLocalPath = new File(getTempDir(), name).getAbsolutePath();
                isDownloadSuccess = true;
            }
        }
        if (mKSongData != null &&
                mKSongData.mMusicData != null &&
                mKSongData.mMusicData.bgKrcLocalPath != null) {
            existKsongBgKrc = new File(mKSongData.mMusicData.bgKrcLocalPath).exists() && isDownloadSuccess;
        } else {
            existKsongBgKrc = false;
        }
        return existKsongBgKrc;
    }

    @Override
    public PluginTask getProgressProvider() {
        // The resource reports its own progress, so the provider returned is this object.
        return this;
    }

    private void log(String msg) {
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public float getProgress() {
        return 0;
    }
}
