package com.baidu.rm.account.listener;

/** Stand-in for the account SDK (a sign-in service): told when the user signs in or out. */
public interface LoginStateListener {
    void onLogin();

    void onLogout();
}
