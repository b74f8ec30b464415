/*
 * Implements the live SDK's Account interface. Both methods end in a single call to
 * TbLiveSdk.notifyAccountChange, whatever flags they receive.
 */
package com.baidu.yinbo.live.account;

import com.baidu.livesdk.api.account.Account;
import com.baidu.tieba.sdk.TbLiveSdk;

/**
 * The live plugin's account in the live SDK (LiveSDK.getAccount): told of the host's login
 * changes, it has the live SDK read the account again.
 */
public class LiveAccount implements Account {

    /** oldStatus and newStatus: logged in before and after the change. */
    public void notifyAccountChange(boolean oldStatus, boolean newStatus) {
        TbLiveSdk.getInstance().notifyAccountChange();
    }

    /** From the host's login listener: (true, false) on logout, (false, true) on login. */
    public void onLoginStatusChanged(boolean isLogout, boolean isLogin) {
        // Passes the flags on in the same order, so isLogout arrives as oldStatus and isLogin as
        // newStatus.
        notifyAccountChange(isLogout, isLogin);
    }
}
