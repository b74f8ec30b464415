/*
 * A single shared instance holds the AccountCallback. setAccountCallback must be called before
 * onReceiveAccountChanged, which passes the callback's uid to
 * TbadkCoreApplication.setCurrentAccount.
 */
package com.baidu.tieba.sdk.login;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.sdk.callback.AccountCallback;

/**
 * Keeps the live SDK's account in step with the host's: onReceiveAccountChanged reads the host's
 * account through the AccountCallback and makes it the SDK's current account.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private AccountCallback mAccountCallback;

    public static LoginManager getInst() {
        return INSTANCE;
    }

    public void setAccountCallback(AccountCallback callback) {
        mAccountCallback = callback;
    }

    public void onReceiveAccountChanged() {
        // With no callback set, an account change is ignored and the SDK keeps whatever account it
        // already had.
        if (mAccountCallback != null) {
            TbadkCoreApplication.setCurrentAccount(mAccountCallback.getUid());
        }
    }
}
