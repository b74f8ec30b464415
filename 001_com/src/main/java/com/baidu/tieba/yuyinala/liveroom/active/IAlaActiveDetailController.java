/*
 * Contract for a live-room web popup controller: setters supply room and anchor data, display()
 * opens a URL in a given style, and the remaining methods forward lifecycle events.
 */
package com.baidu.tieba.yuyinala.liveroom.active;

public interface IAlaActiveDetailController {
    public static final int STYLE_LANDSCAPE_FULL = 2;
    public static final int STYLE_PORTRAIT_FULL = 0;
    public static final int STYLE_PORTRAIT_LANDSCAPE = 1;

    void display(String url, int style);

    void onScreenOrientationChanged(int style);

    void pause();

    void release();

    void resume();

    void setAnchorInfo(long anchorId, String anchorName, String anchorPortrait);

    void setHost(boolean host);

    void setLiveId(long liveId);
}
