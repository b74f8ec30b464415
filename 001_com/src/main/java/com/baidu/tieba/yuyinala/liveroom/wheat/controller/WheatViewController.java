package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.text.TextUtils;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;

/**
 * The mic seats as seen by the current user: who the current user is on them (the user key, uk,
 * is the encrypted user id).
 */
public class WheatViewController {
    private static final WheatViewController INSTANCE = new WheatViewController();

    public static WheatViewController getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserUK() {
        String account = TbadkCoreApplication.getCurrentAccount();
        return account == null ? null : ExtraParamsManager.getEncryptionUserId(account);
    }

    public boolean isSelf(String uk) {
        return uk != null && TextUtils.equals(uk, getCurrentUserUK());
    }
}
