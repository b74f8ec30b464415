/*
 * Public fields set by the constructor; SpanTextBuilder uses url as an image link's target.
 */
package com.pridatec.model;

/** An image attached to a comment or a quote. */
public class MediaInfo {
    public String url;
    public int width;
    public int height;

    public MediaInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
