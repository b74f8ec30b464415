/*
 * toString() is overridden, so string concatenation and logging give the lowercase statistics
 * name, while name() still gives the constant's own name.
 */
package common.share.social.core;

/**
 * The share channels; toString() gives the channel's name as the share statistics use it.
 */
public enum MediaType {
    WEIXIN_FRIEND("weixin_friend"),
    WEIXIN_TIMELINE("weixin_timeline"),
    QQFRIEND("qqfriend"),
    QZONE("qzone"),
    SINAWEIBO("sinaweibo"),
    BAIDUHI("baiduhi");

    private final String mName;

    MediaType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
