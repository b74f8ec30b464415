/*
 * A serializable holder that BaseEntity parcels with writeSerializable; both ints are 0 when
 * unset.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * A video's like state as the feed's "likeInfo" gives it: status (1 liked), count, ext and text.
 */
public class LikeEntity implements Serializable {
    public int status;
    public int count;
    public String ext;
    public String text;
}
