/*
 * Forwards login and logout to LiveBridge.notifyAccountChange, passing (isLogout, isLogin) as
 * false,true or true,false.
 */
package com.baidu.minivideo.live;

import com.baidu.rm.account.login.LoginListener;

public class LiveAccountListener implements LoginListener {
    @Override
    public void onLogin() {
        LiveBridge.notifyAccountChange(false, true);
    }

    @Override
    public void onLogout() {
        LiveBridge.notifyAccountChange(true, false);
    }

}
