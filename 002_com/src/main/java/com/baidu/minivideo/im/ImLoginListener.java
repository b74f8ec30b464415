/*
 * Both login and logout events from the account module go to the same ImLoginStateManager.INSTANCE
 * state-change callback.
 */
package com.baidu.minivideo.im;

import com.baidu.rm.account.listener.LoginStateListener;

public class ImLoginListener implements LoginStateListener {

    @Override
    public void onLogin() {
        ImLoginStateManager.INSTANCE.onLoginStateChanged();
    }

    @Override
    public void onLogout() {
        ImLoginStateManager.INSTANCE.onLoginStateChanged();
    }
}
