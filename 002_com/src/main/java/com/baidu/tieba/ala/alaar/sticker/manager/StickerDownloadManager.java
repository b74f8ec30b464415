/*
 * Adapts DownloadManager's callbacks to a listener shaped around a face effect: each event is
 * re-emitted with the FuFaceItem it belongs to, and a failure is reduced to a fixed state, error
 * code and the exception's message. The item's file field is the download address and getLocalFile
 * the destination.
 */
package com.baidu.tieba.ala.alaar.sticker.manager;

import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;
import com.baidu.tieba.ala.alaar.sticker.download.DownloadManager;
import com.baidu.tieba.ala.alaar.sticker.model.FuFaceItem;

/** Downloads a face effect's bundle to where the effect looks for it (FuFaceItem.getLocalFile). */
public class StickerDownloadManager {
    /** The state a failed download reports. */
    public static final int STATE_FAILED = 3;
    /** The error code of a download that could not fetch or keep the file. */
    public static final int ERROR_DOWNLOAD = -1;

    /** What one download reports, on the main thread. */
    public interface OnStickerDownloadCallback<T> {
        void onStarted(T item);

        void onProgress(T item, long itemSize, long downloadSize, int progress);

        void onCompleted(T item);

        void onFailed(T item, int state, int errorCode, String errorString);
    }

    private StickerDownloadManager() {
    }

    /** Nothing happens while the same bundle is being downloaded already. */
    public static void download(final FuFaceItem item, final OnStickerDownloadCallback<FuFaceItem> callback) {
        // The boolean from DownloadManager.download is dropped, so a refused call gives no
        // callback at all; callers that need to know check DownloadManager.isRunning first, as the
        // sticker sheet does.
        DownloadManager.getInstance().download(item.file, item.getLocalFile(), new DownloadCallback() {
            @Override
            public void onStarted() {
                callback.onStarted(item);
            }

            @Override
            public void onProgress(long finished, long total, int percent) {
                // The order changes: the plugin gives finished then total, while the listener
                // takes itemSize first, so total goes to itemSize and finished to downloadSize.
                callback.onProgress(item, total, finished, percent);
            }

            @Override
            public void onCompleted(String filePath) {
                callback.onCompleted(item);
            }

            @Override
            public void onFailed(DownloadException e) {
                // getMessage may be null, so errorString can be null.
                callback.onFailed(item, STATE_FAILED, ERROR_DOWNLOAD, e.getMessage());
            }
        });
    }
}
