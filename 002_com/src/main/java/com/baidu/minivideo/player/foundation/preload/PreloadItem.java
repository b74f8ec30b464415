/*
 * Plain holder that PlayerManager queues; index and key are fixed, while url stays public and
 * writable.
 */
package com.baidu.minivideo.player.foundation.preload;

/**
 * A video to preload: its page index, the URL to fetch and the key its cache file is kept under.
 */
public class PreloadItem {
    public final int index;
    public String url;
    public final String key;

    public PreloadItem(int index, String url, String key) {
        this.index = index;
        this.url = url;
        this.key = key;
    }
}
