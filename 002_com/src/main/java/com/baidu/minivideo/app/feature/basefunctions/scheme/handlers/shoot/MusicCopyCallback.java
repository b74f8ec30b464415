/*
 * Moves a music file into the capture plugin's temp music folder. On a result it asks
 * CaptureManager for that temp directory, copies the file there and points musicData.localPath at
 * the copy.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import com.baidu.minivideo.app.feature.download.FileCopyUtils;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import java.io.File;
import java.io.IOException;

class MusicCopyCallback implements InvokeCallback {
    final ShootSchemeHandler handler;
    final MusicData musicData;

    MusicCopyCallback(ShootSchemeHandler handler, MusicData musicData) {
        this.handler = handler;
        this.musicData = musicData;
    }

    @Override
    public void onResult(int i, String s) {
        // The outer result code is ignored; only the returned string is passed on to find the temp
        // directory.
        CaptureManager.getInstance().getTempMusicPath(s, new InvokeCallback() {
            @Override
            public void onResult(final int i, final String s) {
                try {
                    // For a temp directory "/t" and sk "abc", the target is "/t/abc", built with
                    // the platform separator.
                    final String tempPath = new StringBuilder(s).append(File.separator).append(musicData.sk).toString();
                    FileCopyUtils.copyFile(musicData.localPath, tempPath);
                    // Reached only when copyFile returns without throwing, so on IOException
                    // localPath keeps the original file.
                    musicData.localPath = tempPath;
                } catch (IOException e) {

                }
            }
        });
    }
}
