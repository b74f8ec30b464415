/*
 * Plain holders with public fields and no logic. Every field starts at Java's default (0, false or
 * null) until a caller sets it.
 */
package com.baidu.minivideo.app.feature.land.entity;

/**
 * A share tip the detail page is asked to show (how, its text and after how many seconds it goes),
 * the detail page's settings, and the "shoot the same" entry of a video.
 */
public class LandParams {
    /** 0: no tip. */
    public int showType;
    public String tipText;
    /** Seconds the tip stays; 0: no tip. */
    public int cancelTime;

    /** The detail page's switches: reportEnabled puts "report" where "dislike" would be. */
    public static class Settings {
        /**
         * Starts false, so "dislike" shows until the preference turns this on; LandSettings fills
         * it.
         */
        public boolean reportEnabled;
    }

    /** "Shoot the same": its type ("2": a rotating cover), title, image, scheme and log location. */
    public static class CameraInSame {
        public String type;
        public String title;
        public String imageUrl;
        public String jumpUrl;
        public String location;
    }
}
