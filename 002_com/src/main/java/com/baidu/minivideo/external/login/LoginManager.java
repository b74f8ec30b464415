/*
 * Static entry points that start each login route (the app's login screen, the passport SDK's SMS
 * web login and its social logins, the SDK's own login and register activities, and one-key login)
 * and funnel the SDK callbacks into two outcomes. Success runs performLoginSuccessAction and
 * failure or cancel runs notifyLoginListener(false). Callers that want the outcome register an
 * ILoginListener first. The shared list is called and emptied on the next outcome, so each
 * listener hears about one login only.
 */
package com.baidu.minivideo.external.login;

import android.content.Context;
import android.content.Intent;

import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.draft.DraftManager;
import com.baidu.minivideo.task.Application;
import com.baidu.rm.login.OneKeyLogin;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.dto.WebSocialLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.yinbo.app.feature.login.LoginActivity;

import common.event.MessageEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoginManager {
    public static AtomicInteger sLoginPageMode = new AtomicInteger(0);
    /**
     * Source tag posted with the login-success event. performLoginSuccessAction resets it to an
     * empty string after posting, so a value set before a login applies to that login only.
     */
    public static String from = "";
    public static final String TAG_TARGET_SMS = "TAG_TARGET_SMS";
    public static final String TAG_TARGET = "TAG_TARGET";
    public static final String TAG_TARGET_REGIST = "TAG_TARGET_REGIST";
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    public static final String mLikeVideoText = "TAG_TARGET_REGIST";
    /**
     * Pending one-shot listeners. The list is created lazily under the class lock and emptied by
     * every notifyLoginListener call.
     */
    private static List<ILoginListener> mLoginListenerList;


    /**
     * 打开登录界面
     */
    public static void openMainLogin(Context context) {
        openMainLogin(context, null);
    }

    /**
     * Opens LoginActivity with a null second argument; a non-null loginListener is registered
     * first.
     */
    public static void openMainLogin(Context context, ILoginListener loginListener) {
        if (loginListener != null) {
            registerLoginListener(loginListener);
        }
        LoginActivity.start(context, null);
    }

    /**
     * 使用短信登录
     */

    public static void openMainLogin2(Context context, ILoginListener loginListener) {
        if (context == null) {
            return;
        }
        if (loginListener != null) {
            registerLoginListener(loginListener);
        }
        // This goes through the SDK web login in SMS mode, not a native screen, and a success is
        // logged under the tab baidu.
        openSMSLogin(context, false, "baidu");
    }

    /**
     * 打开微博登录
     */
    public static void openSinaLogin(Context context, boolean callPluginByHuTong) {
        if (context == null) {
            return;
        }
        // With no network only the toast is shown and nothing is notified, so any listener already
        // registered stays pending until a later login outcome.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToastMessage(R.string.network_invalid);
            return;
        }
        openThirdPartyLogin(context, SocialType.SINA_WEIBO_SSO, callPluginByHuTong, "weibo");
    }

    public static void openQQLogin(Context context, boolean callPluginByHuTong) {
        if (context == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToastMessage(R.string.network_invalid);
            return;
        }
        openThirdPartyLogin(context, SocialType.QQ_SSO, callPluginByHuTong, "qq");
    }

    /**
     * name is only the tab value handed to the success log. A failure here cancels listeners
     * without a toast, unlike the third-party path.
     */
    public static void openSMSLogin(final Context context, final boolean isHuTong, final String name) {
        if (context == null) {
            return;
        }
        PassportSDK sapiSDK = PassportSDK.getInstance();
        WebLoginDTO loginDTO = new WebLoginDTO();
        loginDTO.loginType = "extra_login_with_sms";
        sapiSDK.startLogin(context, new WebAuthListener() {
            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {

            }

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                performLoginSuccessAction(context.getApplicationContext(), isHuTong, name);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                notifyLoginListener(false);
            }
        }, loginDTO);
    }

    /**
     * 微信登录
     */
    public static void openWeixinLogin(Context context, boolean callPluginByHuTong) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToastMessage(R.string.network_invalid);
            return;
        }
        openThirdPartyLogin(context, SocialType.WEIXIN, callPluginByHuTong, "wechat");
    }

    public static void openBaiduLogin(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, com.baidu.sapi2.activity.LoginActivity.class));
    }

    public static void openBaiduRegister(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.baidu.sapi2.activity.LoginActivity.class);
        // Registration uses the same SDK activity as openBaiduLogin. Only the TAG_TARGET extra set
        // to TAG_TARGET_REGIST tells them apart.
        intent.putExtra(TAG_TARGET, TAG_TARGET_REGIST);
        context.startActivity(intent);
    }

    /**
     * 登录成功后的处理：通知监听、打点并发送登录事件
     */
    public static void performLoginSuccessAction(final Context context,
                                                 boolean isTryVideoHuTong, String tab) {
        if (context == null) {
            return;
        }
        // The current BDUSS is handed to the web login before any listener is told of success.
        LoginController.webLogin(context, LoginController.getBDUSS());
        notifyLoginListener(true);
        LoginTipsManager.sendLogForLoginActivity("click", "login_success", isTryVideoHuTong, tab);
        EventBus.getDefault().post(new MessageEvent(10007, from));
        from = "";
        DraftManager.getInstance(Application.getInstance()).refresh();
    }

    /**
     * Cancel is reported the same way as a failure: each pending listener gets onCancel and the
     * list is emptied.
     */
    public static void performLoginCancelAction() {
        notifyLoginListener(false);
    }

    public static void registerLoginListener(ILoginListener loginListener) {
        synchronized (LoginManager.class) {
            if (mLoginListenerList == null) {
                mLoginListenerList = new CopyOnWriteArrayList<>();
            }
            mLoginListenerList.add(loginListener);
        }
    }

    /**
     * When isSuccess is true each pending listener gets onSuccess, otherwise onCancel, and then
     * the list is cleared, so every registration fires at most once. If no listener was ever
     * registered the list is null and nothing happens. A listener registered from inside a
     * callback is not in the copy being walked, and the clear that follows removes it.
     */
    public static void notifyLoginListener(boolean isSuccess) {
        synchronized (LoginManager.class) {
            if (mLoginListenerList != null) {
                for (ILoginListener loginListener : mLoginListenerList) {
                    if (isSuccess) {
                        loginListener.onSuccess();
                    } else {
                        loginListener.onCancel();
                    }
                }
                mLoginListenerList.clear();
            }
        }
    }

    /**
     * 打开第三方登录
     */
    private static void openThirdPartyLogin(final Context context, SocialType socialType, final boolean callPluginByHuTong, final String name) {

        // Shared by the WeChat, QQ and Weibo routes, where name is the tab for the success log.
        // The caller's context goes into the DTO, while the success work gets its application
        // context.
        PassportSDK sapiSDK = PassportSDK.getInstance();
        WebSocialLoginDTO socialLoginDTO = new WebSocialLoginDTO();
        socialLoginDTO.socialType = socialType;
        socialLoginDTO.context = context;
        sapiSDK.loadThirdPartyLogin(new WebAuthListener() {
            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
            }

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                performLoginSuccessAction(context.getApplicationContext(),
                        callPluginByHuTong, name);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                // Failure shows a generic login error and then cancels pending listeners.
                ToastUtil.showToastMessage(R.string.login_error);
                notifyLoginListener(false);
            }
        }, socialLoginDTO);

    }

    /**
     * No context or tab is passed on for this route, so success uses the application instance and
     * an empty tab. Failure is handled like the third-party path.
     */
    public static void openOneKeyLogin(final Context context, OneKeyLogin oneKeyLogin) {
        oneKeyLogin.login(context, new OneKeyLogin.Callback() {
            @Override
            public void onSuccess(OneKeyLogin login) {
                performLoginSuccessAction(Application.getInstance(), false, "");
            }

            @Override
            public void onFail(OneKeyLogin login) {
                ToastUtil.showToastMessage(R.string.login_error);
                notifyLoginListener(false);
            }
        });

    }
}
