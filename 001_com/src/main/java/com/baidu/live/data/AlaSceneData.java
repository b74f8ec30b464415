/*
 * Public fields filled by the caller; the colors are kept as strings, and getLabelName just
 * returns labelName.
 */
package com.baidu.live.data;

/**
 * One scene of a multi-scene live show: its label, its picture and the gradient it is drawn in
 * when chosen.
 */
public class AlaSceneData {
    public String labelName;
    public String imageUrl;
    public String startColor;
    public String endColor;

    public String getLabelName() {
        return labelName;
    }
}
