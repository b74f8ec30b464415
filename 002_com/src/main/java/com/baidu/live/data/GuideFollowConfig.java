/*
 * Holds one text field that is set from outside; it is null until assigned.
 */
package com.baidu.live.data;

/**
 * Settings of the "follow the anchor" prompts: the text of the floating prompt.
 */
public class GuideFollowConfig {
    public String guideFollowFloatText;
}
