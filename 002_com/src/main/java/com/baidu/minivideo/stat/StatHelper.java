/*
 * Holds one process-wide source tag that video-page statistics read. Null is stored as "", and the
 * field is volatile so a write on one thread is seen by readers on others.
 */
package com.baidu.minivideo.stat;

/**
 * The source that the next statistics of a video page carry (for instance "my_video" or
 * "my_like_video" when a chat picks one of the user's videos).
 */
public class StatHelper {
    private static volatile String statSource = "";

    public static void setVideoSource(String source) {
        // Replaces any earlier value; the last writer wins.
        statSource = source == null ? "" : source;
    }

    public static String getStatSource() {
        return statSource;
    }
}
