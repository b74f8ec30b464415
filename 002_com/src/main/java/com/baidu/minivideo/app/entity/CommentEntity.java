/*
 * Serializable so that BaseEntity can write it into a Parcel with writeSerializable.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * A video's comment thread as the feed's "commentInfo" gives it: the thread key and its source.
 */
public class CommentEntity implements Serializable {
    public String commentInfoKey;
    public String source;
}
