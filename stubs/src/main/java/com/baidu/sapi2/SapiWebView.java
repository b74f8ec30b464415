package com.baidu.sapi2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Stand-in for the passport login SDK's login page (a sign-in service, not part of the project):
 * a plain form with an account, a password, a login and a close button. A filled form logs in (the
 * account manager's session is opened for that account); an empty account or password fails the
 * login.
 */
public class SapiWebView extends LinearLayout {

    /** Told when the page is closed. */
    public interface OnFinishCallback {
        void onFinish();
    }

    public static final int ERROR_EMPTY_INPUT = -1;

    private final EditText mAccount;
    private final EditText mPassword;
    private final Button mLogin;
    private final Button mClose;
    private OnFinishCallback mFinishCallback;
    private AuthorizationListener mAuthorizationListener;

    public SapiWebView(Context context) {
        this(context, null);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mAccount = new EditText(context);
        mAccount.setHint("Account");
        mPassword = new EditText(context);
        mPassword.setHint("Password");
        mLogin = new Button(context);
        mLogin.setText("Log in");
        mClose = new Button(context);
        mClose.setText("Close");
        mLogin.setEnabled(false);
        addView(mAccount);
        addView(mPassword);
        addView(mLogin);
        addView(mClose);
        mLogin.setOnClickListener(v -> submit());
        mClose.setOnClickListener(v -> {
            if (mFinishCallback != null) {
                mFinishCallback.onFinish();
            }
        });
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        mFinishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        mAuthorizationListener = listener;
    }

    /** Shows the login form. */
    public void loadLogin() {
        mAccount.setText("");
        mPassword.setText("");
        mLogin.setEnabled(true);
    }

    public EditText getAccountView() {
        return mAccount;
    }

    public EditText getPasswordView() {
        return mPassword;
    }

    public Button getLoginButton() {
        return mLogin;
    }

    private void submit() {
        if (mAuthorizationListener == null) {
            return;
        }
        if (TextUtils.isEmpty(mAccount.getText()) || TextUtils.isEmpty(mPassword.getText())) {
            mAuthorizationListener.onFailed(ERROR_EMPTY_INPUT, "account or password is empty");
        } else {
            SapiAccountManager.getInstance().login(mAccount.getText().toString());
            mAuthorizationListener.onSuccess();
        }
    }
}
