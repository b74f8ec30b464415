package com.baidu.minivideo.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.baidu.minivideo.external.login.LoginController;

import common.network.ClientInfo;

/**
 * Puts the app's cookies into the web views' cookie store for the app's domain: the account
 * (BDUSS, emptied when signed out), the device (CUID) and the app (version name).
 */
public class CookieUtils {
    private static final String DOMAIN = ".baidu.com";

    public static void syncAccountCookie(Context context) {
        setCookie("BDUSS", LoginController.isLogin() ? LoginController.getBDUSS() : "");
    }

    public static void syncDeviceCookie(Context context) {
        setCookie("BAIDUCUID", ClientInfo.deviceCuid());
    }

    public static void syncAppCookie(Context context) {
        setCookie("appversion", ClientInfo.getVersionName(context));
    }

    private static void setCookie(String name, String value) {
        try {
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.setCookie(DOMAIN, name + "=" + (value == null ? "" : value) + ";domain=" + DOMAIN + ";path=/");
            manager.flush();
        } catch (Throwable t) {
            // no web view on this device
        }
    }
}
