package com.baidu.minivideo.app.entity;

/**
 * The market line of a feed entry: its text, icon and scheme, the recommendation type it came
 * with, and whether its display was logged.
 */
public class MarketEntity {
    public String text;
    public String icon;
    public String scheme;
    public String recType;
    public boolean logShowed;
}
