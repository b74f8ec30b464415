/*
 * Handles the login route. When no account is signed in, it starts a login flow chosen by the
 * "loginType" extra and answers through the scheme once login succeeds. When an account is already
 * signed in, it answers at once. The answer goes out through sendLoginSuccess (code 0 with the
 * stored bduss) or through completeWithCallback, which only completes the scheme's callback.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import android.content.Context;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;
import com.baidu.rm.account.UserManager;
import com.baidu.yinbo.app.feature.login.callback.LoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SchemeRoute(
        host = "utils",
        path = "/login"
)
public class LoginHandler extends BaseScheme {

    @Override
    public boolean invoke(final Context context, final SchemeBuilder scheme) {
        // Without a context or a scheme, nothing can be started or answered, so the route reports
        // itself unhandled.
        if (context == null || scheme == null) {
            return false;
        }

        if (!UserManager.accountService.isLogin()) {
            String tab = scheme.getExtraString("loginType", "0");

            // loginType 为 2、3、4 时使用对应的登录类型，其余走默认登录
            int userType;
            // Maps the extra to an index, which the next switch turns into a callback. For
            // example, "3" gives 1, which becomes LoginCallback(3). The default "0" and any
            // unknown value give -1 and the no-argument callback.
            switch (tab) {
                case "2":
                    userType = 0;
                    break;
                case "3":
                    userType = 1;
                    break;
                case "4":
                    userType = 2;
                    break;
                default:
                    userType = -1;
                    break;
            }

            switch (userType) {
                case 0:
                    new LoginCallback(2) {

                        @Override
                        public void onLoginSuccess() {
                            // Only success is overridden in each variant, and the bduss in the
                            // result is read after login has completed.
                            sendLoginSuccess(context, scheme);
                        }
                    }.start(context);
                    break;
                case 1:
                    new LoginCallback(3) {

                        @Override
                        public void onLoginSuccess() {
                            sendLoginSuccess(context, scheme);
                        }
                    }.start(context);
                    break;
                case 2:
                    new LoginCallback(4) {

                        @Override
                        public void onLoginSuccess() {
                            sendLoginSuccess(context, scheme);
                        }
                    }.start(context);
                    break;
                default:
                    new LoginCallback() {

                        @Override
                        public void onLoginSuccess() {
                            sendLoginSuccess(context, scheme);
                        }
                    }.start(context);
                    break;
            }
        } else {
            // Already signed in: with animation, the caller gets the full success result; without
            // it, only the callback is completed with true.
            if (scheme.isShowAnimation()) {
                sendLoginSuccess(context, scheme);
            } else {
                completeWithCallback(scheme);
            }
        }

        // Reached for every non-null context and scheme, so starting a login counts as handled
        // before its outcome is known.
        return true;
    }

    private void sendLoginSuccess(Context context, SchemeBuilder scheme) {
        String message = context.getString(R.string.login_succ);
        JSONObject js = new JSONObject();
        try {
            // If the put fails, the warning is logged and an empty object is still sent with code
            // 0.
            js.put("bduss", UserManager.accountService.getBduss());
        } catch (JSONException e) {
            LogUtils.warn(LoginHandler.class.getName(), e.toString());
        }
        sendResult(scheme, 0, message, js);
    }

    private void completeWithCallback(SchemeBuilder scheme) {
        // With no callback attached, this path sends nothing back to the caller.
        if (scheme.getCallback() != null) {
            scheme.getCallback().complete(scheme, true);
        }
    }
}
