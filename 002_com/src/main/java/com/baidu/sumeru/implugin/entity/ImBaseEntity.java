/*
 * Carries a video card between screens as a Serializable. The nested VideoEntity is Serializable
 * too, because serializing a field whose type is not Serializable fails.
 */
package com.baidu.sumeru.implugin.entity;

import java.io.Serializable;

/**
 * What a picker hands the chat screen to send: a video card (its play command, web page, poster,
 * title and description).
 */
public class ImBaseEntity implements Serializable {
    public VideoEntity mVideoEntity;

    public static class VideoEntity implements Serializable {
        public String cmd;
        public String h5Cmd;
        public String poster;
        public String title;
        public String describe;
    }
}
