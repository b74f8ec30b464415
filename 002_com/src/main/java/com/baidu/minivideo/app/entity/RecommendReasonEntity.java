package com.baidu.minivideo.app.entity;

/**
 * Why a feed entry is recommended, as its "recommendReason" gives it: the text and an icon.
 */
public class RecommendReasonEntity {
    public String text;
    public String icon;
}
