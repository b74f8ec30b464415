/*
 * A video needed for capture that serves as its own progress task. The local copy is named by the
 * MD5 of the uri and is stored in the video temp directory. load() first reuses that file, then
 * tries a copy from the shared external cache, and only then downloads over the network. It
 * reports complete, progress and fail to the attached progress receiver. isCompleted() rechecks
 * the disk, so readiness can change without load().
 */
package com.baidu.minivideo.plugin.capture.start;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.Md5;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.download.DownloadManager;
import com.baidu.minivideo.plugin.capture.download.DownloadRequest;
import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.FileUtils2;

import common.utils.UrlHasher;

import java.io.File;
import java.io.IOException;

public class VideoResource extends PluginTask implements Resource {
    private String mUri;
    private String mDownloadPath;
    public static final String TAG = "VideoResource";
    /**
     * Becomes true only after the file was found, copied or downloaded. isCompleted() also
     * requires the file at mDownloadPath to exist.
     */
    private boolean isDownloadSuccess = false;

    /**
     * After one successful copy from the shared cache, later loads skip the copy attempt.
     */
    private boolean mIsCopy = false;

    public VideoResource(String uri) {
        mUri = uri;
    }

    @Override
    public boolean isReady() {
        return isCompleted();
    }

    @Override
    public void load() {
        // Reset here so that the lookup below decides readiness again.
        isDownloadSuccess = false;
        downloadChorusVideoRes();
    }

    private void downloadChorusVideoRes() {
        if (!TextUtils.isEmpty(mUri)) {
            // Naming the file by the MD5 of the uri means the same uri always maps to the same
            // temp file.
            String downloadName = Md5.MD5(mUri);
            if (new File(getVideoTempDir(), downloadName).exists()) {
                mDownloadPath = new File(getVideoTempDir(), downloadName).getAbsolutePath();
                isDownloadSuccess = true;
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onComplete(this);
                }
                return;
            }
            // The shared cache path is the external cache dir, then video/, then the url hash.
            String globalPath =
                    new File(Application.getInstance().getExternalCacheDir(),
                            "video/" + UrlHasher.hashUrl(mUri)).getAbsolutePath();

            if (!TextUtils.isEmpty(globalPath) && !mIsCopy) {
                File globalVideo = new File(globalPath);
                if (globalVideo.exists()) {
                    File file = new File(getVideoTempDir(), downloadName);
                    try {
                        // On an IOException the partly written copy is deleted and the flags are
                        // reset, so the code falls through to a network download.
                        file.createNewFile();
                        FileUtils2.copyFile(globalVideo.getAbsolutePath(),
                                file.getAbsolutePath());
                        mDownloadPath = file.getAbsolutePath();
                        mIsCopy = true;
                        isDownloadSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();

                        mIsCopy = false;
                        isDownloadSuccess = false;
                        file.delete();
                    }

                }
            }
            // isCompleted() rechecks the temp file, so a successful copy reports completion
            // without a download.
            if (isCompleted()) {
                if (getProgressReceiver() != null) {
                    getProgressReceiver().onComplete(this);
                }
            } else {
                DownloadRequest request = new DownloadRequest.Builder()
                        .setUri(mUri).setFolder(getVideoTempDir()).setName(downloadName).build();

                DownloadManager.getInstance().download(request, downloadName, new DownloadCallback() {

                    @Override
                    public void onStarted() {
                        super.onStarted();
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(VideoResource.this, getProgress());
                        }
                    }

                    @Override
                    public void onProgress(long finished, long total, int percent) {
                        super.onProgress(finished, total, percent);
                        // This is the fraction of bytes done, so 512 of 2048 gives 0.25.
                        // Multiplying by 1.f makes the division float instead of integer. When
                        // total is 0, float division gives NaN or infinity instead of throwing.
                        final float progress = (1.f * finished) / total;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onProgress(VideoResource.this, progress);
                        }
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        super.onCompleted(filePath);
                        mDownloadPath = filePath;
                        isDownloadSuccess = true;
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onComplete(VideoResource.this);
                        }
                    }

                    @Override
                    public void onFailed(DownloadException e) {
                        super.onFailed(e);
                        if (getProgressReceiver() != null) {
                            getProgressReceiver().onFail(VideoResource.this);
                        }
                        // After the failure is reported, any file at the recorded path is deleted.
                        if (!TextUtils.isEmpty(mDownloadPath) && (new File(mDownloadPath)).exists()) {
                            (new File(mDownloadPath)).delete();
                        }
                    }
                });
            }
        }
    }

    /**
     * Also refreshes state from disk. If the MD5-named temp file exists, mDownloadPath and
     * isDownloadSuccess are set even without load(). With an empty uri, the result depends only on
     * the earlier recorded path and flag.
     */
    @Override
    public boolean isCompleted() {
        if (!TextUtils.isEmpty(mUri)) {
            String downloadName = Md5.MD5(mUri);
            if (new File(getVideoTempDir(), downloadName).exists()) {
                mDownloadPath = new File(getVideoTempDir(), downloadName).getAbsolutePath();
                isDownloadSuccess = true;
            }
        }

        return !TextUtils.isEmpty(mDownloadPath) && new File(mDownloadPath).exists() && isDownloadSuccess;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    @Override
    protected void onAttach() {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * Always 0 here. Real progress reaches the receiver through the download callback's
     * onProgress.
     */
    @Override
    public float getProgress() {
        return 0;
    }

    /**
     * Because the resource is its own provider, Starter's composite receives these receiver calls
     * directly.
     */
    @Override
    public PluginTask getProgressProvider() {
        return this;
    }
}
