/*
 * A serializable holder parcelled by BaseEntity; logShowed travels with it, so a cached entry
 * keeps its logged state.
 */
package com.baidu.minivideo.app.entity;

import java.io.Serializable;

/**
 * The market line of a feed entry: its text, icon and scheme, the recommendation type it came
 * with, and whether its display was logged.
 */
public class MarketEntity implements Serializable {
    public String text;
    public String icon;
    public String scheme;
    public String recType;
    public boolean logShowed;
}
