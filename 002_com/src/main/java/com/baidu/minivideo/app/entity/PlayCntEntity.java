package com.baidu.minivideo.app.entity;

/**
 * A video's play count as the feed's "playcnt" gives it: the number and the text shown.
 */
public class PlayCntEntity {
    public int count;
    public String text;
}
