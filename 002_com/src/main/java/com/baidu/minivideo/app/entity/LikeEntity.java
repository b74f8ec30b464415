package com.baidu.minivideo.app.entity;

/**
 * A video's like state as the feed's "likeInfo" gives it: status (1 liked), count, ext and text.
 */
public class LikeEntity {
    public int status;
    public int count;
    public String ext;
    public String text;
}
