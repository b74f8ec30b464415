/*
 * Screen that hosts the passport SDK's native SMS login view, with WeChat, QQ and Weibo icons
 * below it. After data is applied it starts the SDK's SMS view login. Success runs LoginManager's
 * shared success handling and closes the screen, while failure shows a toast, cancels pending
 * listeners and closes. The title-bar back arrow and the system back key both report a cancel, and
 * the social icons start LoginManager's third-party flows while this screen stays open.
 */
package com.baidu.minivideo.external.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hao123.framework.inject.ViewInject;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.callback.SmsViewLoginCallback;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.views.SmsLoginView;

import common.statusbar.StatusBarTint;
import common.ui.dialog.TipDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginActivity extends BaseLoginActivity implements View.OnClickListener, StatusBarTint {
    @ViewInject(R.id.titlebar_imgleft)
    private ImageView mBack;
    @ViewInject(R.id.titlebar_title)
    private TextView mTitleView;
    @ViewInject(R.id.third_login_view)
    private LinearLayout mThirdLoginView;
    @ViewInject(R.id.sms_login_view)
    private SmsLoginView mSmsLoginView;
    @ViewInject(R.id.iv_login_wx)
    private ImageView mWxLogin;
    @ViewInject(R.id.iv_login_qq)
    private ImageView mQQLogin;
    @ViewInject(R.id.iv_login_weibo)
    private ImageView mWeiboLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_activity_sms_login);
        // These page fields live in BaseLoginActivity. This screen sets the tab to login and
        // leaves the tag and previous tab empty.
        this.mPageTab = "login";
        this.mPageTag = "";
        this.mPagePreTab = "";
        this.mPagePreTab = "";
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        this.mBack.setOnClickListener(this);
        this.mWxLogin.setOnClickListener(this);
        this.mQQLogin.setOnClickListener(this);
        this.mWeiboLogin.setOnClickListener(this);
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();
        this.mTitleView.setVisibility(View.VISIBLE);
        this.mTitleView.setText(this.getString(R.string.tel_login));
        this.mBack.setVisibility(View.VISIBLE);
        this.login();
    }

    /**
     * The SDK gets the JSON object with sms_login set to native, URL-encoded as UTF-8. If building
     * or encoding fails, the error is printed and the SDK is still started with a null param.
     */
    private void login() {
        JSONObject jsonObject = new JSONObject();
        String param = null;
        try {
            jsonObject.put("sms_login", "native");
            param = URLEncoder.encode(jsonObject.toString(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PassportSDK.getInstance().startSmsViewLogin(new SmsViewLoginCallback() {
            @Override
            public void onCheckCodeViewShow() {
                // The social row is hidden while the SDK shows its check-code view and is shown
                // again when that view hides.
                mThirdLoginView.setVisibility(View.GONE);
            }

            @Override
            public void onCheckCodeViewHide() {
                mThirdLoginView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNeedBack(WebAuthResult webAuthResult) {
                // When the SDK asks to go back, the dialog offers to continue through the web SMS
                // login instead.
                showBackDialog();
            }

            @Override
            public void onSuccess(WebAuthResult result) {
                LoginManager.performLoginSuccessAction(SmsLoginActivity.this, false, "");
                SmsLoginActivity.this.finish();
            }

            @Override
            public void onFailure(WebAuthResult result) {
                // The failure text comes from LoginTipsManager. Listeners are cancelled before the
                // screen closes.
                ToastUtil.showToastMessage(LoginTipsManager.getFailTitle());
                LoginManager.notifyLoginListener(false);
                SmsLoginActivity.this.finish();
            }
        }, param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mSmsLoginView != null) {
            this.mSmsLoginView.close();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.titlebar_imgleft:
                // The cancel is reported before finishing, so pending listeners receive onCancel.
                this.cancelLogin();
                this.finish();
                break;
            case R.id.iv_login_wx:
                // Each social route starts with the flag false and is logged as a login_box_icon
                // click under its tab. The screen is not finished here.
                LoginManager.openWeixinLogin(this.mContext, false);
                LoginTipsManager.sendLogForLoginActivity("click", "login_box_icon", false, "wechat");
                break;
            case R.id.iv_login_qq:
                LoginManager.openQQLogin(this.mContext, false);
                LoginTipsManager.sendLogForLoginActivity("click", "login_box_icon", false, "qq");
                break;
            case R.id.iv_login_weibo:
                LoginManager.openSinaLogin(this.mContext, false);
                LoginTipsManager.sendLogForLoginActivity("click", "login_box_icon", false, "weibo");
                break;
        }
    }

    private void showBackDialog() {
        new TipDialog(this.mContext).builder().setMessage(this.mContext.getString(R.string.safe_login_tips)).setPositiveButton(this.mContext.getString(R.string.to_login), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No listener is registered here, so listeners that are already pending receive
                // this retry's outcome, and a success is logged under the tab mobile.
                LoginManager.openSMSLogin(SmsLoginActivity.this.mContext, false, "mobile");
            }
        }).setNegativeButton(this.mContext.getString(R.string.dialog_cancel)).show();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then pending listeners are cancelled.
        super.onBackPressed();
        this.cancelLogin();
    }

    private void cancelLogin() {
        LoginManager.performLoginCancelAction();
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    public int setTintColorId() {
        return R.color.color_bg_default;
    }
}
