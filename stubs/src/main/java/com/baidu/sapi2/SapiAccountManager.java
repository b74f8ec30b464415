package com.baidu.sapi2;

import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.Web2NativeLoginResult;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the passport login SDK's account manager (a sign-in service, not rebuilt here). It
 * keeps the session that its stand-in login pages (SapiWebView, SmsLoginView) open once their form
 * is filled in; nothing else signs a user in. Its session listeners run when a session opens or
 * closes. Reading the session before init throws
 * IllegalStateException, as the SDK does.
 */
public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration mConfiguration;
    private volatile SapiAccount mSession;
    private final SapiAccountService mAccountService = new SapiAccountService();
    private final List<Runnable> mSessionListeners = new CopyOnWriteArrayList<>();

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        mConfiguration = configuration;
    }

    private void checkInit() {
        if (mConfiguration == null) {
            throw new IllegalStateException("SapiAccountManager not initialized");
        }
    }

    public boolean isLogin() {
        checkInit();
        return mSession != null;
    }

    public SapiAccount getSession() {
        checkInit();
        return mSession;
    }

    /** One value of the session ("uid", "bduss", "displayname"), or null when signed out. */
    public String getSession(String key) {
        SapiAccount session = getSession();
        if (session == null) {
            return null;
        }
        switch (key) {
            case "uid":
                return session.uid;
            case "bduss":
                return session.bduss;
            case "displayname":
                return session.displayname;
            default:
                return null;
        }
    }

    /** Opens a session for the account a stand-in login page was filled in with. */
    SapiAccount login(String account) {
        SapiAccount session = new SapiAccount();
        session.uid = String.valueOf(account.hashCode() & 0x7fffffff);
        session.bduss = UUID.randomUUID().toString().replace("-", "");
        session.displayname = account;
        mSession = session;
        notifySessionListeners();
        return session;
    }

    public void logout() {
        if (mSession != null) {
            mSession = null;
            notifySessionListeners();
        }
    }

    /** Runs listener each time a session opens or closes. */
    public void addSessionListener(Runnable listener) {
        mSessionListeners.add(listener);
    }

    private void notifySessionListeners() {
        for (Runnable listener : mSessionListeners) {
            listener.run();
        }
    }

    public SapiAccountService getAccountService() {
        return mAccountService;
    }

    /** The account calls, answered from the session. */
    public class SapiAccountService {
        public void getUserInfo(GetUserInfoCallback callback, String bduss) {
            callback.onStart();
            SapiAccount session = mSession;
            GetUserInfoResult result = new GetUserInfoResult();
            if (session == null || bduss == null || !bduss.equals(session.bduss)) {
                callback.onBdussExpired(result);
            } else {
                result.uid = session.uid;
                result.username = session.displayname;
                result.portrait = session.portrait;
                result.secureMobile = session.phone;
                result.secureEmail = session.email;
                callback.onSuccess(result);
            }
            callback.onFinish();
        }

        /** Turns the web page's login into a session; the stand-in's pages log in natively, so no web login is pending. */
        public void web2NativeLogin(Web2NativeLoginCallback callback) {
            callback.onStart();
            Web2NativeLoginResult result = new Web2NativeLoginResult();
            if (mSession == null) {
                callback.onBdussEmpty(result);
            } else {
                callback.onSuccess(result);
            }
            callback.onFinish();
        }
    }
}
