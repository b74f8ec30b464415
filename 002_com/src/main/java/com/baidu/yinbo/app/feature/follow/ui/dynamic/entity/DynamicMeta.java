/*
 * Plain holder of a post's kind and text, filled by DynamicEntityParser.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.entity;

/** A post's own content: its kind and its text. */
public class DynamicMeta {
    public int type;
    public String text;
}
