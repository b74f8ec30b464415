/*
 * A contract for showing a live room's web pages in half-screen or full-screen popups and for
 * driving their lifecycle.
 */
package com.baidu.tieba.ala.liveroom.active;

public interface IAlaActiveDetailController {
    /**
     * Values for the style argument of displayWithHalfScreen, matched by the popup's sizing
     * switch.
     */
    public static final int STYLE_LANDSCAPE_FULL = 2;
    public static final int STYLE_PORTRAIT_FULL = 0;
    public static final int STYLE_PORTRAIT_LANDSCAPE = 1;

    void displayWithFullScreen(String url);

    void displayWithHalfScreen(String url, int style);

    void onScreenOrientationChanged(int orientation);

    void pause();

    void release();

    void resume();

    void setAnchorInfo(long anchorId, String anchorName, String anchorPortrait);

    void setHost(boolean host);

    void setLiveId(long liveId);
}
