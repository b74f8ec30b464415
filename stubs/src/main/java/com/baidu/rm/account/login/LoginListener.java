package com.baidu.rm.account.login;

/** Stand-in for the account SDK (a sign-in service): told when the user signs in or out. */
public interface LoginListener {
    void onLogin();

    void onLogout();
}
