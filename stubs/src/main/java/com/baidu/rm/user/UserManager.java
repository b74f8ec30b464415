package com.baidu.rm.user;

/**
 * Stand-in for the account SDK's user manager (a sign-in service, not rebuilt here): whether a user
 * is signed in, answered from the passport SDK's session as account.UserManager does.
 */
public class UserManager {
    public static final UserManager INSTANCE = new UserManager();

    /** The account service is ready to answer; the stand-in always is. */
    public void ensureInitialized() {
    }

    public boolean isLogin() {
        return com.baidu.rm.account.UserManager.accountService.isLogin();
    }
}
