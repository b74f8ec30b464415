package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.activity.LoginActivity;
import com.baidu.sapi2.callback.SmsViewLoginCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.dto.WebSocialLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

/**
 * Stand-in for the passport login SDK's entry (a sign-in service, not rebuilt here). startLogin
 * opens the stand-in login page (activity.LoginActivity, a SapiWebView form); startSmsViewLogin
 * hands the result of the SmsLoginView on the caller's page to its callback. Third-party sign-in
 * (WeChat, QQ, Weibo) needs those apps, which this device does not have: it fails.
 */
public class PassportSDK {
    public static final int ERROR_CANCELED = -301;
    public static final int ERROR_SSO_NOT_INSTALLED = -202;

    private static final PassportSDK INSTANCE = new PassportSDK();

    private WebAuthListener mWebAuthListener;
    private SmsViewLoginCallback mSmsViewLoginCallback;

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void startLogin(Context context, WebAuthListener listener, WebLoginDTO dto) {
        mWebAuthListener = listener;
        Intent intent = new Intent(context, LoginActivity.class);
        if (dto != null) {
            intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, dto.loginType);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void loadThirdPartyLogin(WebAuthListener listener, WebSocialLoginDTO dto) {
        WebAuthResult result = new WebAuthResult();
        result.setResultCode(ERROR_SSO_NOT_INSTALLED);
        listener.onFailure(result);
    }

    public void startSmsViewLogin(SmsViewLoginCallback callback, String params) {
        mSmsViewLoginCallback = callback;
    }

    /** Told by the stand-in login page: a session was opened (or the page was closed without one). */
    public void onLoginPageResult(SapiAccount session) {
        WebAuthListener listener = mWebAuthListener;
        mWebAuthListener = null;
        if (listener == null) {
            return;
        }
        WebAuthResult result = new WebAuthResult();
        if (session != null) {
            listener.beforeSuccess(session);
            listener.onSuccess(result);
        } else {
            result.setResultCode(ERROR_CANCELED);
            listener.onFailure(result);
        }
    }

    /** For the stand-in login views: opens the session of the account their form was filled in with. */
    public SapiAccount loginWithAccount(String account) {
        return SapiAccountManager.getInstance().login(account);
    }

    /** Told by the SMS login view: a session was opened, or the form failed with errorCode. */
    public void onSmsViewResult(SapiAccount session, int errorCode) {
        SmsViewLoginCallback callback = mSmsViewLoginCallback;
        if (callback == null) {
            return;
        }
        WebAuthResult result = new WebAuthResult();
        if (session != null) {
            callback.onSuccess(result);
        } else {
            result.setResultCode(errorCode);
            callback.onFailure(result);
        }
    }

    public void releaseSmsViewLogin() {
        mSmsViewLoginCallback = null;
    }
}
