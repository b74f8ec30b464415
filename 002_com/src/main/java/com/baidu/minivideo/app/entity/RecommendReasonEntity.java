/*
 * A serializable holder of two strings, parcelled by BaseEntity through writeSerializable.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * Why a feed entry is recommended, as its "recommendReason" gives it: the text and an icon.
 */
public class RecommendReasonEntity implements Serializable {
    public String text;
    public String icon;
}
