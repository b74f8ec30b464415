/*
 * Login entry page. start packs optional title and subtitle tips into the intent. onApplyData
 * shows them and routes taps on the login buttons and the back arrow to onClick, which opens the
 * matching login flow or closes the page. The page listens on the event bus from creation to
 * destruction. A login event sets mLoggedIn and finishes the page, and onDestroy cancels pending
 * login actions whenever the page closes without that event.
 */
package com.baidu.yinbo.app.feature.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.external.login.BaseLoginActivity;
import com.baidu.minivideo.external.login.LoginManager;
import com.baidu.minivideo.external.login.SmsLoginActivity;

import common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's login page: a title and subtitle (the tips a caller hands in, else the defaults) over
 * the ways to sign in: phone (SmsLoginActivity), WeChat, QQ, Weibo and a Baidu account. It closes
 * once a login succeeds (event 10007); leaving it without one cancels the waiting listeners.
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUBTITLE = "subtitle";

    /**
     * Set only by the login event, and read in onDestroy to decide whether to cancel.
     */
    private boolean mLoggedIn;

    public static void start(Context context, Pair<String, String> tips) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Null tips leave both extras unset, so the page's defaults apply.
        if (tips != null) {
            intent.putExtra(EXTRA_TITLE, tips.first);
            intent.putExtra(EXTRA_SUBTITLE, tips.second);
        }
        // A context that is not an activity has no task to start in, so the new-task flag is
        // added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        // An empty or missing title falls back to the default string. A missing subtitle shows as
        // empty.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);
        ((TextView) findViewById(R.id.login_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.login_title) : title);
        ((TextView) findViewById(R.id.login_subtitle)).setText(subtitle == null ? "" : subtitle);
        // Every id must exist in the layout; otherwise findViewById returns null and
        // setOnClickListener throws.
        int[] ids = {R.id.login_phone, R.id.iv_login_wx, R.id.iv_login_qq, R.id.iv_login_weibo, R.id.login_baidu, R.id.titlebar_imgleft};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_phone) {
            startActivity(new Intent(this, SmsLoginActivity.class));
        } else if (id == R.id.iv_login_wx) {
            LoginManager.openWeixinLogin(this, false);
        } else if (id == R.id.iv_login_qq) {
            LoginManager.openQQLogin(this, false);
        } else if (id == R.id.iv_login_weibo) {
            LoginManager.openSinaLogin(this, false);
        } else if (id == R.id.login_baidu) {
            // The account button goes through openSMSLogin with its own source argument instead of
            // opening the phone page.
            LoginManager.openSMSLogin(this, false, "baidu");
        } else if (id == R.id.titlebar_imgleft) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(MessageEvent event) {
        // Other event types are ignored and the page stays open.
        if (event.type == 10007) {
            mLoggedIn = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus no longer holds the destroyed activity.
        EventBus.getDefault().unregister(this);
        // Runs on every close without a login, whether by the back arrow, system back or anything
        // else.
        if (!mLoggedIn) {
            LoginManager.performLoginCancelAction();
        }
    }
}
