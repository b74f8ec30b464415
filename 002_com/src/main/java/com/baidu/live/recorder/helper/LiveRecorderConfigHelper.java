/*
 * Picks the pushed video's pixel size from the orientation and whether an RTC session is on. The
 * shared instance keeps no state, so every call with the same flags gives the same size.
 */
package com.baidu.live.recorder.helper;

/**
 * The output size of the anchor's stream: 720x1280 when pushed alone in portrait (1280x720 in
 * landscape), and half of that in each side of a two-anchor RTC session, whose picture the viewers
 * see at half the width.
 */
public class LiveRecorderConfigHelper {
    private static final int VIDEO_LONG_SIDE = 1280;
    private static final int VIDEO_SHORT_SIDE = 720;
    private static final LiveRecorderConfigHelper INSTANCE = new LiveRecorderConfigHelper();

    public static LiveRecorderConfigHelper getInstance() {
        return INSTANCE;
    }

    public VideoResolution adjustOutputSize(boolean isPortrait, boolean isRtc) {
        int width = isPortrait ? VIDEO_SHORT_SIDE : VIDEO_LONG_SIDE;
        int height = isPortrait ? VIDEO_LONG_SIDE : VIDEO_SHORT_SIDE;
        // RTC halves each side by integer division. In portrait that is 720/2=360 wide by
        // 1280/2=640 high, and in landscape 640 by 360. Both constants are even, so the division
        // drops nothing.
        return isRtc ? new VideoResolution(width / 2, height / 2) : new VideoResolution(width, height);
    }

    /** A stream's width and height in pixels. */
    public static class VideoResolution {
        private final int mWidth;
        private final int mHeight;

        public VideoResolution(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
