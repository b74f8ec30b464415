/*
 * Fixed set of URI scheme names belonging to other apps, filled once in a static initializer so
 * callers can test membership with contains.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import java.util.HashSet;

public class ExternalAppSchemes {

    /**
     * A HashSet, so lookups are exact and case-sensitive: a scheme must match an entry character
     * for character.
     */
    public final static HashSet<String> APP_SCHEMES = new HashSet<>();

    static {
        APP_SCHEMES.add("baiduboxapp");
        APP_SCHEMES.add("baiduhaokan");
        APP_SCHEMES.add("baiduboxlite");
        APP_SCHEMES.add("com.baidu.tieba");
        APP_SCHEMES.add("com.baidu.nani");
        APP_SCHEMES.add("iqiyi");
        APP_SCHEMES.add("baidumap");
        APP_SCHEMES.add("samsungapps");
        APP_SCHEMES.add("market");
        APP_SCHEMES.add("bdwenku");
        APP_SCHEMES.add("bdime");
        APP_SCHEMES.add("bdvideo");
        APP_SCHEMES.add("zhidao");
    }
}
