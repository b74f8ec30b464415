package com.baidu.sapi2.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;

/**
 * Stand-in for the passport login SDK's SMS login view (a sign-in service, not rebuilt here): a
 * phone number, a check code and a login button. No text message is sent: a filled form opens the
 * session for that number and PassportSDK.startSmsViewLogin's callback hears success; an empty
 * number or code fails the login.
 */
public class SmsLoginView extends LinearLayout {
    public static final int ERROR_EMPTY_INPUT = -1;

    private final EditText mPhone;
    private final EditText mCode;
    private final Button mLogin;

    public SmsLoginView(Context context) {
        this(context, null);
    }

    public SmsLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPhone = new EditText(context);
        mPhone.setHint("Phone");
        mCode = new EditText(context);
        mCode.setHint("Code");
        mLogin = new Button(context);
        mLogin.setText("Log in");
        addView(mPhone);
        addView(mCode);
        addView(mLogin);
        mLogin.setOnClickListener(v -> submit());
    }

    public EditText getPhoneView() {
        return mPhone;
    }

    public EditText getCodeView() {
        return mCode;
    }

    public Button getLoginButton() {
        return mLogin;
    }

    private void submit() {
        SapiAccount session = null;
        if (!TextUtils.isEmpty(mPhone.getText()) && !TextUtils.isEmpty(mCode.getText())) {
            session = PassportSDK.getInstance().loginWithAccount(mPhone.getText().toString());
        }
        PassportSDK.getInstance().onSmsViewResult(session, ERROR_EMPTY_INPUT);
    }

    /** The page is gone: its callback is let go. */
    public void close() {
        PassportSDK.getInstance().releaseSmsViewLogin();
    }
}
