/*
 * All state is static and shared across the process, with defaults in the field initialisers. The
 * server, the god-comment page and the bomb switch change only through their setters. init
 * overwrites the display settings from SharedPrefsHelper, passing each current value as the
 * fallback. Until init runs the getters return the defaults, and calling it again simply rereads
 * them.
 */
package com.pridatec.util;

import common.utils.SharedPrefsHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The comment module's settings: its server, the god-comment help page, whether bombing and
 * reporting are on, and the report reasons (key sent, text shown). init reads what the detail
 * pages show of comments from the stored configuration (bdmv_prefs_comment): the input's default
 * tip, the "be the first" guide (icon, text, how often its icon pulses), the hot and shenping
 * flags, the colour of a title's topic and the title of a video without one.
 */
public class CommentConfig {

    private static String sServer = "https://api.shortvideo.example/";
    private static String sGodCommentUrl = "";
    private static boolean sBombEnabled = false;
    private static boolean sReportEnabled = true;
    /**
     * A LinkedHashMap keeps insertion order, so the reasons come out as keys 1 to 4 in the order
     * put below.
     */
    private static final Map<String, String> sReportReasons = new LinkedHashMap<String, String>();

    static {
        sReportReasons.put("1", "垃圾广告");
        sReportReasons.put("2", "低俗色情");
        sReportReasons.put("3", "人身攻击");
        sReportReasons.put("4", "其他");
    }

    public static String getServer() {
        return sServer;
    }

    /** Base URL of the comment server, ending with "/". */
    public static void setServer(String server) {
        // Adds the slash only when it is absent: "base" becomes "base/" and "base/" stays as it
        // is. A null server throws.
        sServer = server.endsWith("/") ? server : server + "/";
    }

    public static String getGodCommentUrl() {
        return sGodCommentUrl;
    }

    public static void setGodCommentUrl(String url) {
        sGodCommentUrl = url;
    }

    public static boolean isBombEnabled() {
        return sBombEnabled;
    }

    public static void setBombEnabled(boolean enabled) {
        sBombEnabled = enabled;
    }

    public static boolean isReportEnabled() {
        return sReportEnabled;
    }

    /**
     * Returns the shared map itself, not a copy, so changes made through it affect every later
     * caller.
     */
    public static Map<String, String> getReportReasons() {
        return sReportReasons;
    }

    private static final String PREFS = "bdmv_prefs_comment";
    private static String sDefaultInputTip = "说点什么吧";
    private static boolean sFirstGuide = false;
    private static String sFirstGuideIcon = "";
    private static String sFirstGuideText = "抢沙发";
    /**
     * 3 until init reads a stored value.
     */
    private static int sGuideRepeatCount = 3;
    private static boolean sFlagEnabled = false;
    private static String sShenpingFlag = "";
    private static String sHotFlag = "";
    /**
     * Kept as a colour string; parsing it is left to the caller.
     */
    private static String sTitleColor = "#FFD100";
    private static String sDefaultTitle = "";

    public static void init() {
        // Passing the current value as the default keeps it when the key is missing, so the
        // initialiser defaults survive when nothing is stored.
        sDefaultInputTip = SharedPrefsHelper.getStringWithDefault(PREFS, "default_input_tip", sDefaultInputTip);
        sFirstGuide = SharedPrefsHelper.getBooleanWithDefault(PREFS, "first_guide", sFirstGuide);
        sFirstGuideIcon = SharedPrefsHelper.getStringWithDefault(PREFS, "first_guide_icon", sFirstGuideIcon);
        sFirstGuideText = SharedPrefsHelper.getStringWithDefault(PREFS, "first_guide_text", sFirstGuideText);
        sGuideRepeatCount = SharedPrefsHelper.getIntWithDefault(PREFS, "guide_repeat_count", sGuideRepeatCount);
        sFlagEnabled = SharedPrefsHelper.getBooleanWithDefault(PREFS, "flag_enabled", sFlagEnabled);
        sShenpingFlag = SharedPrefsHelper.getStringWithDefault(PREFS, "shenping_flag", sShenpingFlag);
        sHotFlag = SharedPrefsHelper.getStringWithDefault(PREFS, "hot_flag", sHotFlag);
        sTitleColor = SharedPrefsHelper.getStringWithDefault(PREFS, "title_color", sTitleColor);
        sDefaultTitle = SharedPrefsHelper.getStringWithDefault(PREFS, "default_title", sDefaultTitle);
    }

    public static String getDefaultInputTip() {
        return sDefaultInputTip;
    }

    public static boolean shouldShowFirstGuide() {
        return sFirstGuide;
    }

    public static String getFirstGuideIcon() {
        return sFirstGuideIcon;
    }

    public static String getFirstGuideText() {
        return sFirstGuideText;
    }

    public static int getGuideRepeatCount() {
        return sGuideRepeatCount;
    }

    public static boolean isFlagEnabled() {
        return sFlagEnabled;
    }

    public static String getShenpingFlag() {
        return sShenpingFlag;
    }

    public static String getHotFlag() {
        return sHotFlag;
    }

    public static String getTitleColor() {
        return sTitleColor;
    }

    public static String getDefaultTitle() {
        return sDefaultTitle;
    }
}
