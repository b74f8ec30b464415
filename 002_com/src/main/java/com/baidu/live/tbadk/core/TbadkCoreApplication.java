/*
 * Acts as the SDK-wide context. Construction stores the host Application and makes this object the
 * instance that getInst returns. It also registers a synchronous task, so sending message 2002001
 * with an IntentConfig calls that config's startActivity. Login state is one static id string, and
 * the login check, the numeric id and AccountData all derive from it. The page registry, keyboard
 * height and photo URL prefix are plain stored values with no checks.
 */
package com.baidu.live.tbadk.core;

import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.data.AlaLiveSwitchData;
import com.baidu.live.tbadk.core.data.AccountData;
import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The live SDK's application object: wraps the host's Application (set up by LiveSdkDelegate.init)
 * and keeps the SDK-wide state, the current account and the page registry that RegisterIntent
 * fills (config class → activity class). It registers the SDK's page opener: a CustomMessage
 * 2002001 carrying an IntentConfig opens that config's page.
 */
public class TbadkCoreApplication extends ContextWrapper {
    /** The host app this live SDK runs in. */
    private static final String HOST_APP = "yinbo";
    /** The cmd that opens the page of the IntentConfig it carries. */
    private static final int CMD_START_ACTIVITY = 2002001;
    /** Features the host has switched off; null while it has switched none off. */
    public static AlaLiveSwitchData sAlaLiveSwitchData;
    /**
     * Set by the constructor. getInst returns null before any instance exists, and a later
     * construction replaces the earlier one.
     */
    private static TbadkCoreApplication sInst;
    private static String sCurrentAccount;
    private final Application mApp;
    /**
     * Static, so registrations outlive any one instance. A second RegisterIntent for the same
     * config class replaces the first.
     */
    private static final Map<Class<?>, Class<?>> sIntentClasses = new HashMap<>();
    private String mBigHeaderPhotoUrlPrefix;
    private int mKeyboardHeight;

    public TbadkCoreApplication(Application app) {
        super(app);
        mApp = app;
        sInst = this;
        CustomMessageTask openPage = new CustomMessageTask(CMD_START_ACTIVITY, new CustomMessageTask.CustomRunnable<IntentConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
                // A message without a config does nothing, and the task always answers null.
                if (message.getData() != null) {
                    message.getData().startActivity();
                }
                return null;
            }
        });
        openPage.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        // Because registration happens here, the open-page command works only after an instance
        // has been created.
        MessageManager.getInstance().registerTask(openPage);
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
            // Example: "12345" gives 12345. A non-numeric id such as "abc", or one beyond the long
            // range, throws NumberFormatException and gives 0, the same as being logged out.
            return sCurrentAccount == null ? 0 : Long.parseLong(sCurrentAccount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The logged-in account's portrait. The host hands the SDK the account's id only, so none is
     * known: null, and views show their default avatar.
     */
    public static String getCurrentPortrait() {
        return null;
    }

    public static void setCurrentAccount(String account) {
        // A null or empty id is stored as null, so isLogin and getCurrentAccountInfo both treat it
        // as logged out.
        sCurrentAccount = TextUtils.isEmpty(account) ? null : account;
    }

    /** The logged-in account, or null when no one is logged in. */
    public static AccountData getCurrentAccountInfo() {
        // Builds a new AccountData on every call, so callers should not compare results by
        // identity.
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

    /**
     * HOST_APP is a constant, so each of these checks always gives the same answer; only the one
     * whose name equals it is true.
     */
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

    /** The soft keyboard's height, as the page that measured it last set it (0 before). */
    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        mKeyboardHeight = keyboardHeight;
    }
}
