/*
 * Holds two strings for a chorus recording, the remote video's URL and the local record path; both
 * stay null until set, and neither setter checks what it is given.
 */
package com.baidu.minivideo.plugin.capture.bean;

/**
 * The video a karaoke chorus records along with: where it is fetched from and where it was saved.
 */
public class VideoFollowData {
    private String mChorusVideoUrl;
    private String mFollowRecordVideoPath;

    public String getChorusVideoUrl() {
        return mChorusVideoUrl;
    }

    public void setChorusVideoUrl(String url) {
        mChorusVideoUrl = url;
    }

    public String getFollowRecordVideoPath() {
        return mFollowRecordVideoPath;
    }

    public void setFollowRecordVideoPath(String path) {
        mFollowRecordVideoPath = path;
    }
}
