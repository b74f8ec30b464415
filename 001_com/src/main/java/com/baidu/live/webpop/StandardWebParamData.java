/*
 * Request for one web popup: the URL to load, portrait sizing options and an optional listener.
 */
package com.baidu.live.webpop;

public class StandardWebParamData {
    public String url;
    public float aspectRatio = 0.7f;//aspectRatio取值范围 0.1~1，默认为0.7。代表弹窗高度与屏幕高度的比值
    public boolean isFullScreen = false;//是否是全屏，默认false
    public StandardWebListener standardWebListener;
}
