package com.baidu.minivideo.app.entity;

/**
 * A video's comment thread as the feed's "commentInfo" gives it: the thread key and its source.
 */
public class CommentEntity {
    public String commentInfoKey;
    public String source;
}
