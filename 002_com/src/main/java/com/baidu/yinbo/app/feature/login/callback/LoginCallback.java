package com.baidu.yinbo.app.feature.login.callback;

import android.content.Context;
import android.util.Pair;

import com.baidu.minivideo.external.login.ILoginListener;
import com.baidu.minivideo.external.login.LoginManager;
import com.baidu.yinbo.app.feature.login.LoginActivity;

/**
 * Work that waits for a sign-in: start opens the login page and onLoginSuccess runs once the user
 * has signed in. Tip texts open the app's login page with them as its title and subtitle. The
 * login type (0: any) is kept for the caller; no login page reads it.
 */
public abstract class LoginCallback implements ILoginListener {
    protected final int loginType;
    protected final Pair<String, String> tips;

    public LoginCallback() {
        this(0);
    }

    public LoginCallback(int loginType) {
        this.loginType = loginType;
        this.tips = null;
    }

    public LoginCallback(Pair<String, String> tips) {
        this.loginType = 0;
        this.tips = tips;
    }

    public abstract void onLoginSuccess();

    public void start(Context context) {
        if (tips != null) {
            LoginManager.registerLoginListener(this);
            LoginActivity.start(context, tips);
        } else {
            LoginManager.openMainLogin2(context, this);
        }
    }

    @Override
    public void onSuccess() {
        onLoginSuccess();
    }

    @Override
    public void onCancel() {
    }
}
