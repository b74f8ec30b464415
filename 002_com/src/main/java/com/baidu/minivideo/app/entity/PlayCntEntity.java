/*
 * A serializable holder that BaseEntity parcels with writeSerializable; count is 0 when unset.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * A video's play count as the feed's "playcnt" gives it: the number and the text shown.
 */
public class PlayCntEntity implements Serializable {
    public int count;
    public String text;
}
