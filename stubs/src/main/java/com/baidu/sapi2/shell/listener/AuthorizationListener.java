package com.baidu.sapi2.shell.listener;

/** Stand-in for the passport login SDK: told how a login on the login page ended. */
public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int resultCode, String resultMsg);
}
