/*
 * Holds one configuration record for shortcut and notification pushes, together with the key
 * names, type values and notification style codes used with it. Most string fields start as empty
 * strings, so callers such as ShortCutTool can test them with TextUtils.isEmpty, and mType selects
 * which handling path applies.
 */
package com.baidu.minivideo.union;

public class UConfig {
    public String mType = "";
    public String mName = "";
    public String mIcon = "";
    public String mUrl = "";
    public String mPkgName = "";
    public String notiTitle = "";
    public String notiMessage = "";
    public String notiIcon = "";
    public String notiBg = "";
    public int notiStyle = UConfig.STYLE_SMALL_THUMB;//默认小缩略图样式
    /**
     * Unlike the string fields above, playNum, commentNum and notiSound have no initializer and
     * start as null, and notiPriority starts at 0.
     */
    public String playNum;
    public String commentNum;
    public int notiPriority;
    public String notiSound;
    public String pushId = "";
    public String vid = "";

    public static final String NAME = "name";
    public static final String ICON = "icon";
    public static final String URL = "url";
    public static final String PKG_NAME = "pkg_name";
    public static final String PACKAGENAME = "packageName";
    public static final String TYPE = "type";
    public static final String PUSH_DATA = "push_data";
    public static final String PUSH_ID = "push_id";

    public static final String NOTITITLE = "notiTitle";
    public static final String NOTIMESSAGE = "notiMessage";
    public static final String NOTIICON = "notiIcon";
    public static final String NOTIBG = "notiBg";
    public static final String NOTIZONEBLACKLIST = "zoneBlacklist";
    public static final String NOTISTYLE = "notiStyle";
    public static final String STYLE = "style";
    public static final String NOTIPRIORITY = "notiPriority";
    public static final String PLAYNUM = "playnum";
    public static final String COMMENTNUM = "commentnum";
    public static final String NOTISOUND = "notiSound";
    //通知栏自动推送字段
    public static final String NOTI_AUTO_PUSH = "auto_push";

    /**
     * Preference key under which ShortCutTool keeps the comma-terminated MD5s of URLs already made
     * into shortcuts.
     */
    public static final String SHARE_SHORTCUT = "share_shortcut";

    //视频id
    public static final String VID = "vid";

    /**
     * 下载消息
     */
    public static final String TYPE_DOWNLOAD = "download";

    /**
     * 快捷方式
     */
    public static final String TYPE_SHORTCUT = "shortcut";
    /**
     * Checked by ShortCutTool.pushH5; TYPE_VIDEO_SET below is checked by pushVideoSet.
     */
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_VIDEO_SET = "video_set";
    //专辑新消息入口
    public static final String TYPE_BIG_DETAIL = "big_detail";

    public static final String TYPE_NOTI_STYLE = "noti_style";

    public static final String VALUES = "values";

    /**
     * The style codes are not contiguous (0, 1, 6 and 8), so they cannot be treated as a dense
     * range or an array index.
     */
    public static final int STYLE_SMALL_THUMB = 0;
    public static final int STYLE_BIG_PIC = 1;
    public static final int STYLE_CUSTOM_LOGO_THUMB = 6; //自定义Logo
    public static final int STYLE_CUSTOM_LOGO_LONG = 8; //自定义Logo 长图样式
}
