/*
 * Static helpers around the account SDK. They cover a one-time SDK setup, login-state and
 * session-field lookups, building a session cookie string, fetching profile details, and pushing a
 * session value into the WebView cookie store. Every lookup goes through
 * SapiAccountManager.getInstance(), which initSapiAccountManager configures. Profile results are
 * cached in static fields that getUserInfo overwrites. synWeb2NativeLogin compares the login state
 * before and after a web-to-native sync and posts a login or logout event on the default EventBus.
 */
package com.baidu.minivideo.external.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.minivideo.utils.LoginHelper;
import com.baidu.rm.user.UserManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.Web2NativeLoginResult;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

import common.cookie.CookieJarImpl;
import common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoginController {
    public static final String APPID = "1";
    public static final String TPL = ""; // 产品线
    public static final String SIGNKEY = "";
    public static final String SOFIRE_APPKEY = "";
    public static final String SOFIRE_SECRETKEY = "";
    public static final int SOFIRE_HOSTID = 200586;

    /**
     * Guard flags that make initSapiAccountManager and registerShareListeners run their body once
     * per process. Nothing in this class resets them.
     */
    private static boolean haveInit = false;
    private static boolean haveRegisterShare = false;

    /**
     * Last profile details reported by getUserInfo. They are set to empty strings whenever
     * getUserInfo finds the user logged out.
     */
    private static String mPortraitUrl = "";
    private static String mTelephone = "";
    private static String mEmail = "";

    public static final String CUSTOM_THEME_URL = "file:///android_asset/sapi_theme/style.css";

    public static final String PASS_DOMAIN = "PASS_DOMAIN";

    public static final String ACTION_SILENT_SHARE = "com.baidu.intent.action.SILENT_SHARE";

    public static void registerShareListeners(Context context) {
        if (haveRegisterShare) {
            return;
        }

        context = context.getApplicationContext();

        haveRegisterShare = true;
    }

    /**
     * Builds the configuration from the application context, so no activity is held by it, and
     * hands it to SapiAccountManager. LoginHelper is then initialised with the context passed in.
     * haveInit is set only after both calls return, so an exception from either leaves it false
     * and a later call tries again.
     */
    public static void initSapiAccountManager(Context context) {
        if (haveInit) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        Domain domain = Domain.DOMAIN_ONLINE;

        SapiConfiguration sapiConfiguration = new SapiConfiguration.Builder(applicationContext)
                .setProductLineInfo(TPL, APPID, SIGNKEY) // 设置产品线信息
                .sofireSdkConfig(SOFIRE_APPKEY, SOFIRE_SECRETKEY, SOFIRE_HOSTID)
                .fastLoginSupport(FastLoginFeature.TX_WEIXIN_SSO, FastLoginFeature.TX_QQ_SSO,
                        FastLoginFeature.SINA_WEIBO_SSO)
                .wxAppID("")
                .qqAppID("")
                .sinaAppID("")
                .setRuntimeEnvironment(domain) // 配置运行时环境
                .initialShareStrategy(LoginShareStrategy.CHOICE) // 配置分享策略
                .showRegLink(true)
                .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.OFF, Switch.ON, Switch.ON, Switch.OFF, Switch.OFF))
                .skin(CUSTOM_THEME_URL)
                .setDarkMode(false)
                .customActionBar(true)
                .debug(true)
                .setAgreeDangerousProtocol(true)
                .build();
        SapiAccountManager.getInstance().init(sapiConfiguration);

        LoginHelper.init(context);
        haveInit = true;
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        // Requires both an SDK session and a non-empty uid, so a session without a uid counts as
        // logged out. If the SDK throws IllegalStateException, the result stays false instead of
        // propagating.
        boolean isLogin = false;
        try {
            isLogin = SapiAccountManager.getInstance().isLogin() &&
                    !TextUtils.isEmpty(getUID());
        } catch (IllegalStateException e) {
            // ignore
        }
        return isLogin;
    }


    /**
     * 获取组装的cookie
     */
    public static String getCookieValue() {
        String BDUSS = getBDUSS();
        return getCookieValue(BDUSS);
    }

    /**
     * 获取组装的cookie
     */
    public static String getCookieValue(String BDUSS) {
        // Formats the value as a cookie for the .baidu.com domain. For example, abc gives
        // "BDUSS=abc;domain=.baidu.com;path=/". A null value is concatenated as the text "null".
        return "BDUSS=" + BDUSS +
                ";domain=.baidu.com;path=/";
    }

    /**
     * 获取BDUSS
     */
    public static String getBDUSS() {
        // Reads one named field of the current session from the SDK. getUID and getDisplayName do
        // the same for the uid and displayname keys.
        return SapiAccountManager.getInstance().getSession("bduss");
    }

    /**
     * 获取UID
     */
    public static String getUID() {
        return SapiAccountManager.getInstance().getSession("uid");
    }

    public static String getDisplayName() {
        return SapiAccountManager.getInstance().getSession("displayname");
    }

    /**
     * Receives the result of getUserInfo: the portrait URL plus the phone and email as returned by
     * the SDK. onFailed is called when the SDK reports failure or an expired session.
     */
    public interface GetUserIconCallBack {
        void onSuccess(String url, String phone, String email);

        void onFailed();
    }

    /**
     * When logged in, asks the SDK for user info with the current session's bduss and reports
     * through uiCallBack from inside the SDK callback. When logged out, it clears the cached
     * fields and reports success at once with empty strings. A successful SDK result with no
     * portrait calls neither callback method, so callers cannot rely on always hearing back.
     */
    public static void getUserInfo(final GetUserIconCallBack uiCallBack) {
        if (isLogin()) {
            final SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
            SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {

                @Override
                public void onSuccess(final GetUserInfoResult result) {
                    if (result != null && !TextUtils.isEmpty(result.portrait)) {
                        // Appends the current epoch milliseconds as a cdnversion query, so each
                        // successful fetch yields a distinct URL. For example, p.jpg becomes
                        // p.jpg?cdnversion=<millis>.
                        mPortraitUrl = result.portrait +
                                "?cdnversion=" + String.valueOf(System.currentTimeMillis());
                        mTelephone = result.secureMobile;
                        mEmail = result.secureEmail;
                        uiCallBack.onSuccess(mPortraitUrl, mTelephone, mEmail);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(GetUserInfoResult result) {
                    uiCallBack.onFailed();
                }

                @Override
                public void onBdussExpired(GetUserInfoResult result) {
                    uiCallBack.onFailed();
                }

                @Override
                public void onFinish() {
                }

            }, sapiAccount.bduss);
        } else {
            mPortraitUrl = "";
            mTelephone = "";
            mEmail = "";
            uiCallBack.onSuccess(mPortraitUrl, mTelephone, mEmail);
        }
    }

    public static SapiAccount getSession() {
        return SapiAccountManager.getInstance().getSession();
    }

    /**
     * Puts a session value into both the HTTP client's cookie jar and the WebView CookieManager
     * under .baidu.com. Returns false for a null context, an empty value, or any throw from the
     * cookie calls. CookieJarImpl is updated before the try, so it keeps the value even when the
     * WebView part fails.
     */
    public static boolean webLogin(Context context, String baiduId) {
        if (context == null || TextUtils.isEmpty(baiduId)) {
            return false;
        }
        CookieJarImpl.setBduss(baiduId);
        try {
            String cookieValue = getCookieValue(baiduId);
            // createInstance must come before CookieSyncManager.getInstance() further down, which
            // throws if no instance exists yet.
            CookieSyncManager.createInstance(context);
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            manager.setCookie(".baidu.com", cookieValue);
            CookieSyncManager.getInstance().sync();
            return true;
        } catch (Throwable t) {
            //ignore
        }
        return false;
    }

    public static void synWeb2NativeLogin() {
        // Captures the state before the sync so that onSuccess can compare it with the state
        // afterwards.
        final boolean hasLogin = UserManager.INSTANCE.isLogin();
        SapiAccountManager.getInstance().getAccountService().web2NativeLogin(new Web2NativeLoginCallback() {
            @Override
            public void onSuccess(Web2NativeLoginResult web2NativeLoginResult) {
                EventMessage builder = new EventMessage();
                boolean newLogin = UserManager.INSTANCE.isLogin();
                // Only a change of state posts an event. Logged-out to logged-in posts one type
                // with an empty object; logged-in to logged-out posts another. No change, and
                // every callback other than onSuccess, posts nothing.
                if (!hasLogin && newLogin) {
                    // 登录成功
                    EventBus.getDefault().post(
                            builder.setType(10007)
                                    .setObj(""));
                } else if (hasLogin && !newLogin) {
                    // 注销
                    EventBus.getDefault()
                            .post(builder.setType(10005));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(Web2NativeLoginResult web2NativeLoginResult) {

            }

            @Override
            public void onBdussEmpty(Web2NativeLoginResult web2NativeLoginResult) {

            }

            @Override
            public void onBdussExpired(Web2NativeLoginResult web2NativeLoginResult) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
