package com.baidu.rm.account;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Stand-in for the account SDK's user manager (a sign-in service, not rebuilt here): it answers
 * from the passport SDK's session, so a user is signed in only after a login page opened one.
 */
public class UserManager {
    public static final UserManager instance = new UserManager();
    public static final AccountService accountService = new AccountService();

    public boolean isLogin() {
        return accountService.isLogin();
    }

    /** The account calls: whether a session is open and its BDUSS. */
    public static class AccountService {
        public boolean isLogin() {
            return session() != null;
        }

        public String getBduss() {
            SapiAccount session = session();
            return session == null ? "" : session.bduss;
        }

        private static SapiAccount session() {
            try {
                return SapiAccountManager.getInstance().getSession();
            } catch (IllegalStateException e) {
                return null;
            }
        }
    }
}
