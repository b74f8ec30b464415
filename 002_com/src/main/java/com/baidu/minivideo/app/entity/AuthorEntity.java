/*
 * A plain serializable holder with public string fields, carried inside BaseEntity, which writes
 * it into a Parcel with writeSerializable.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * A video's author as the feed's "authorInfo" gives it: id, name, avatar icon, description, the
 * scheme that opens the author, log ext, mobile and the level badge url.
 */
public class AuthorEntity implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String describe;
    public String cmd;
    public String ext;
    public String mobile;
    public String mDareLevelUrl;
}
