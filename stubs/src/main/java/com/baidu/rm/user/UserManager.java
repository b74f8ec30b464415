package com.baidu.rm.user;

/**
 * Stand-in for the account SDK's user manager (a sign-in service, not rebuilt here): it only holds
 * whether a user is signed in, which the sign-in stand-in sets.
 */
public class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    private volatile boolean mLogin;

    /** The account service is ready to answer; the stand-in always is. */
    public void ensureInitialized() {
    }

    public boolean isLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }
}
