package com.baidu.live.tbadk.core;

import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.baidu.live.data.AlaLiveSwitchData;
import com.baidu.live.tbadk.core.data.AccountData;

import java.util.HashMap;
import java.util.Map;

/**
 * The live SDK's application object: wraps the host's Application (set up by LiveSdkDelegate.init)
 * and keeps the SDK-wide state, the current account and the page registry that RegisterIntent
 * fills (config class → activity class).
 */
public class TbadkCoreApplication extends ContextWrapper {
    /** The host app this live SDK runs in. */
    private static final String HOST_APP = "yinbo";
    /** Features the host has switched off; null while it has switched none off. */
    public static AlaLiveSwitchData sAlaLiveSwitchData;
    private static TbadkCoreApplication sInst;
    private static String sCurrentAccount;
    private final Application mApp;
    private static final Map<Class<?>, Class<?>> sIntentClasses = new HashMap<>();
    private String mBigHeaderPhotoUrlPrefix;

    public TbadkCoreApplication(Application app) {
        super(app);
        mApp = app;
        sInst = this;
    }

    public static TbadkCoreApplication getInst() {
        return sInst;
    }

    public Application getApp() {
        return mApp;
    }

    /** The logged-in account's id, or null when no one is logged in. */
    public static String getCurrentAccount() {
        return sCurrentAccount;
    }

    /** The logged-in account's id as a number; 0 when no one is logged in. */
    public static long getCurrentAccountId() {
        try {
            return sCurrentAccount == null ? 0 : Long.parseLong(sCurrentAccount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setCurrentAccount(String account) {
        sCurrentAccount = TextUtils.isEmpty(account) ? null : account;
    }

    /** The logged-in account, or null when no one is logged in. */
    public static AccountData getCurrentAccountInfo() {
        return sCurrentAccount == null ? null : new AccountData(sCurrentAccount);
    }

    public static boolean isLogin() {
        return sCurrentAccount != null;
    }

    public void RegisterIntent(Class<?> configClass, Class<?> activityClass) {
        sIntentClasses.put(configClass, activityClass);
    }

    public Class<?> getIntentClass(Class<?> configClass) {
        return sIntentClasses.get(configClass);
    }

    public boolean isHaokan() {
        return "haokan".equals(HOST_APP);
    }

    public boolean isQuanmin() {
        return "quanmin".equals(HOST_APP);
    }

    public boolean isTieba() {
        return "tieba".equals(HOST_APP);
    }

    public boolean isMobileBaidu() {
        return "mobilebaidu".equals(HOST_APP);
    }

    public boolean isYinbo() {
        return "yinbo".equals(HOST_APP);
    }

    public void setBigHeaderPhotoUrlPrefix(String prefix) {
        mBigHeaderPhotoUrlPrefix = prefix;
    }

    public String getBigHeaderPhotoUrlPrefix() {
        return mBigHeaderPhotoUrlPrefix;
    }
}
