/*
 * Plain data holder with public mutable fields; enable starts at -1, which is neither off nor on.
 */
package com.baidu.minivideo.widget.likebutton.praise.bean;

/**
 * The like-animation resource config: whether it is on (1), the package's version, URL and MD5,
 * and where the downloaded package was put.
 */
public class PraiseConfig {
    public int enable = -1;
    public int version;
    public String url;
    public String md5;
    public String path;
}
