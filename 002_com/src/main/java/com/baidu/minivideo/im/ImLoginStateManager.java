/*
 * One stateless instance. Each call to onLoginStateChanged reads the current account session and
 * logs the IM SDK in or out to match it.
 */
package com.baidu.minivideo.im;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Keeps the IM SDK signed in with the host's account: when the account signs in, the IM SDK logs
 * in with its uid and BDUSS; when it signs out, the IM SDK logs out too.
 */
public final class ImLoginStateManager {
    public static final ImLoginStateManager INSTANCE = new ImLoginStateManager();

    private ImLoginStateManager() {
    }

    public void onLoginStateChanged() {
        SapiAccount session;
        // getSession throwing IllegalStateException is treated as having no session, which leads
        // to the logout branch.
        try {
            session = SapiAccountManager.getInstance().getSession();
        } catch (IllegalStateException e) {
            session = null;
        }
        if (session != null) {
            // Login type 1 with a null listener, so the outcome of this login is not observed.
            BIMManager.login(session.uid, session.bduss, 1, "", "", null);
        } else if (AccountManager.getToken() != null) {
            BIMManager.logout(null);
        }
    }
}
