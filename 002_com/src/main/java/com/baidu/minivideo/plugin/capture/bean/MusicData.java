package com.baidu.minivideo.plugin.capture.bean;

/**
 * A song for the capture page: its server fields, where its file, lyrics and accompaniment come
 * from, and where they were saved.
 */
public class MusicData {
    public String id;
    public String title;
    public String singer;
    public String icon;
    public String duration;
    public int played_web;
    public long size;
    public String sk;
    public int rate;
    public String salt;
    public int sl;
    public String url;
    public String localPath;
    public String bgKrcUrl;
    public String bgKrcLocalPath;
    public String bgAccompanimentUrl;
    public String bgAccompanimentLocalPath;
    public String bgOriginalLocalPath;
}
