package com.baidu.rm.account;

import com.baidu.rm.account.listener.LoginStateListener;
import com.baidu.rm.account.login.LoginListener;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the account SDK's user manager (a sign-in service, not rebuilt here): it answers
 * from the passport SDK's session, so a user is signed in only after a login page opened one, and
 * tells its listeners when that session opens (onLogin) or closes (onLogout).
 */
public class UserManager {
    public static final UserManager instance = new UserManager();
    public static final AccountService accountService = new AccountService();
    private final List<LoginListener> mLoginListeners = new CopyOnWriteArrayList<>();
    private final List<LoginStateListener> mLoginStateListeners = new CopyOnWriteArrayList<>();

    private UserManager() {
        SapiAccountManager.getInstance().addSessionListener(this::onSessionChanged);
    }

    public boolean isLogin() {
        return accountService.isLogin();
    }

    public void addLoginListener(LoginListener listener) {
        mLoginListeners.add(listener);
    }

    public void addLoginStateListener(LoginStateListener listener) {
        mLoginStateListeners.add(listener);
    }

    private void onSessionChanged() {
        boolean login = isLogin();
        for (LoginListener listener : mLoginListeners) {
            if (login) {
                listener.onLogin();
            } else {
                listener.onLogout();
            }
        }
        for (LoginStateListener listener : mLoginStateListeners) {
            if (login) {
                listener.onLogin();
            } else {
                listener.onLogout();
            }
        }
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
