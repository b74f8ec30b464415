package com.pridatec.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The comment module's settings: its server, the god-comment help page, whether bombing and
 * reporting are on, and the report reasons (key sent, text shown).
 */
public class CommentConfig {

    private static String sServer = "https://api.shortvideo.example/";
    private static String sGodCommentUrl = "";
    private static boolean sBombEnabled = false;
    private static boolean sReportEnabled = true;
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

    public static Map<String, String> getReportReasons() {
        return sReportReasons;
    }
}
