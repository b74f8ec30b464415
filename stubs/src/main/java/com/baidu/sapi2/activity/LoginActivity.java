package com.baidu.sapi2.activity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Stand-in for the passport login SDK's login page (a sign-in service, not rebuilt here): the
 * SapiWebView form. A filled form opens the session, tells PassportSDK.startLogin's listener and
 * closes; closing the page without a login tells it the login was canceled.
 */
public class LoginActivity extends Activity {
    public static final String EXTRA_LOGIN_TYPE = "extra_login_type";

    private SapiWebView mWebView;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new SapiWebView(this);
        setContentView(mWebView);
        mWebView.setOnFinishCallback(this::finish);
        mWebView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                mDone = true;
                setResult(RESULT_OK);
                PassportSDK.getInstance().onLoginPageResult(SapiAccountManager.getInstance().getSession());
                finish();
            }

            @Override
            public void onFailed(int resultCode, String resultMsg) {
            }
        });
        mWebView.loadLogin();
    }

    public SapiWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mDone) {
            PassportSDK.getInstance().onLoginPageResult(null);
        }
    }
}
