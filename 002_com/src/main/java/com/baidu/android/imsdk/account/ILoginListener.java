/*
 * Declares the callback pair for login and logout, where logout also reports a type.
 */
package com.baidu.android.imsdk.account;

/**
 * Told the result of an IM login or logout (0 is success).
 */
public interface ILoginListener {
    void onLoginResult(int errno, String errMsg);

    void onLogoutResult(int errno, String errMsg, int type);
}
