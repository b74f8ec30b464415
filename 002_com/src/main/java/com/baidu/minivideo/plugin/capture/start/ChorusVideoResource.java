/*
 * Prepares the chorus video named in the song data. It fetches the video at the chorus URL into
 * the task's temp directory, under the MD5 of that URL, and stores the resulting path back into
 * the song's chorus data. load starts the work. A file already present under that name is reused
 * and reported complete at once; otherwise DownloadManager downloads it, and the callback relays
 * progress, completion or failure to the attached progress receiver. isCompleted and isReady
 * re-check the disk, so they also notice a file that appeared after load.
 */
package com.baidu.minivideo.plugin.capture.start;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.Md5;
import com.baidu.minivideo.app.feature.basefunctions.download.DownloadTask;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.bean.KSongData;
import com.baidu.minivideo.plugin.capture.bean.VideoFollowData;
import com.baidu.minivideo.plugin.capture.download.DownloadManager;
import com.baidu.minivideo.plugin.capture.download.DownloadRequest;
import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

import java.io.File;

public class ChorusVideoResource extends PluginTask implements Resource {
    public static final String TAG = "ChorusVideoResource";
    private final KSongData mKSongData;
    private DownloadTask mStickerProgressProvider = null;
    private DownloadTask mAbilityModelProgressProvider = null;
    private PluginTask mProgressProvider = null;
    /**
     * Set only once the video file is known to exist; each load clears it so an earlier success
     * cannot count for a new attempt.
     */
    private boolean isDownloadSuccess = false;

    public ChorusVideoResource(KSongData kSongData) {
        mKSongData = kSongData;
    }

    public KSongData getSongData() {
        return mKSongData;
    }

    @Override
    public boolean isReady() {
        return isCompleted();
    }

    @Override
    public void load() {
        // Reset before the lookup so that isCompleted reports false until this attempt succeeds.
        isDownloadSuccess = false;
        downloadChorusVideoRes();
    }

    private void downloadChorusVideoRes() {
        // Missing song data, chorus data or URL makes load return without calling any receiver
        // method, so the caller gets neither completion nor failure.
        if (mKSongData == null) {
            return;
        }
        if (mKSongData.mKsongChorusData == null) {
            return;
        }
        if (TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl())) {
            return;
        }
        final VideoFollowData videoFollowData = mKSongData.mKsongChorusData;
        String url = mKSongData.mKsongChorusData.getChorusVideoUrl();
        // The URL's MD5 is the cache key, so a given URL always maps to the same file name and an
        // earlier download is found again.
        final String fileName = Md5.MD5(url);
        File checkFiled = new File(getTempDir(), fileName);
        if (checkFiled != null && checkFiled.exists()) {
            mKSongData.mKsongChorusData.setFollowRecordVideoPath(checkFiled.getAbsolutePath());
            isDownloadSuccess = true;
            if (getProgressReceiver() != null) {
                getProgressReceiver().onComplete(this);
            }
        } else {
            DownloadRequest request = new DownloadRequest.Builder().setUri(url).setFolder(getTempDir()).setName(fileName).build();
            DownloadManager.getInstance().download(request, fileName, new DownloadCallback() {
                @Override
                public void onStarted() {
                    super.onStarted();
                    if (getProgressReceiver() != null) {
                        getProgressReceiver().onProgress(ChorusVideoResource.this, getProgress());
                    }
                }

                @Override
                public void onProgress(long bytesRead, long totalBytes, int progress) {
                    super.onProgress(bytesRead, totalBytes, progress);
                    // Reports a fraction from 0 to 1 rather than a percentage: 512 of 2048 bytes
                    // gives 0.25, and the progress argument is ignored.
                    float pro = ((float) bytesRead / (float) totalBytes);
                    if (getProgressReceiver() != null) {
                        getProgressReceiver().onProgress(ChorusVideoResource.this, pro);
                    }
                }

                @Override
                public void onCompleted(String fullName) {
                    super.onCompleted(fullName);
                    // The path reported by the downloader replaces the follow-record path, which
                    // isCompleted later checks on disk.
                    mKSongData.mKsongChorusData.setFollowRecordVideoPath(fullName);
                    isDownloadSuccess = true;
                    if (getProgressReceiver() != null) {
                        getProgressReceiver().onComplete(ChorusVideoResource.this);
                    }
                }

                @Override
                public void onFailed(DownloadException exception) {
                    super.onFailed(exception);
                    if (getProgressReceiver() != null) {
                        getProgressReceiver().onFail(ChorusVideoResource.this);
                    }
                    // Removes whatever file the follow-record path currently names, so a leftover
                    // file there is not reported as ready by isCompleted.
                    if (videoFollowData != null) {
                        String path = videoFollowData.getFollowRecordVideoPath();
                        if (path != null && new File(path).exists()) {
                            new File(videoFollowData.getFollowRecordVideoPath()).delete();
                        }
                    }
                }
            });
        }

    }


    @Override
    public boolean isCompleted() {
        // Side effect: if the cached file exists, the path and success flag are set here too, even
        // if load was never called on this instance.
        if (mKSongData != null && mKSongData.mKsongChorusData != null) {
            if (!TextUtils.isEmpty(mKSongData.mKsongChorusData.getChorusVideoUrl())) {
                VideoFollowData videoFollowData = mKSongData.mKsongChorusData;
                String fileName = Md5.MD5(mKSongData.mKsongChorusData.getChorusVideoUrl());
                File checkFiled = new File(getTempDir(), fileName);
                if (checkFiled != null && checkFiled.exists()) {
                    mKSongData.mKsongChorusData.setFollowRecordVideoPath(checkFiled.getAbsolutePath());
                    isDownloadSuccess = true;
                }
            }
        }
        if (mKSongData != null && mKSongData.mKsongChorusData != null) {
            String path = mKSongData.mKsongChorusData.getFollowRecordVideoPath();
            // Returns true only when a path is set, that file exists and the success flag is set;
            // a file deleted after download makes this false again.
            return path == null ? false : (!new File(path).exists() ? false : isDownloadSuccess);
        }
        return false;
    }

    private void log(String sb) {
    }

    @Override
    public float getProgress() {
        // Always 0, so onStarted reports zero progress before the first byte arrives.
        return 0;
    }

    @Override
    public PluginTask getProgressProvider() {
        return this;
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onDetach() {

    }
}
