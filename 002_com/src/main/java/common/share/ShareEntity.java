/*
 * A plain data holder with public fields that callers fill in directly; nothing here checks or
 * copies them.
 */
package common.share;

/**
 * What to share: the common text, link and image, and per channel (WeChat friend and timeline,
 * QQ, QZone, Weibo) its own text. ChannelShareInfo and PlatformShareInfo are the ShareInfo of
 * the callers that name them so.
 */
public class ShareEntity {
    /**
     * Common to all channels; each channel's ShareInfo holds its own text beside these.
     */
    public String title;
    public String mSummary;
    public String mLinkUrl;
    public String imgDownUrl;
    public String type;
    public String tab;
    public String tag;
    public String mBaiduCodeShareInfo;
    /** The kind of share token (the web page's "tokenType"). */
    public int tokenType;

    /**
     * Typed as ShareInfo, so a ChannelShareInfo or PlatformShareInfo can be stored in any channel
     * field.
     */
    public ShareInfo weiXinShareInfo;
    public ShareInfo timeLineShareInfo;
    public ShareInfo qqShareInfo;
    public ShareInfo qZoneShareInfo;
    public ShareInfo weiBoShareInfo;

    /** The share command (a code to paste) that goes with the share. */
    public void setmBaiduCodeShareInfo(String command) {
        mBaiduCodeShareInfo = command;
    }

    /** One channel's text; callers name its kind either shareType or type. */
    public static class ShareInfo {
        public String title;
        public String content;
        public String link;
        public String icon;
        /**
         * Both kind fields are kept, and nothing here keeps them in step.
         */
        public String shareType;
        public String type;
    }

    /**
     * These subclasses add no members, so code written for ShareInfo reads them the same way.
     */
    public static class ChannelShareInfo extends ShareInfo {
    }

    public static class PlatformShareInfo extends ShareInfo {
    }

    /** Where the share was started, for the share statistics. */
    public static class StatInfo {
        public String tab;
        public String loc;
    }
}
