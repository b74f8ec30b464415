package com.baidu.sumeru.implugin.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;

import org.json.JSONObject;

/**
 * The IM plug-in's view of the login and what needs it: whether the IM login is only the
 * device's (type 6) or not complete, runtime permissions, and a public account's quick-reply
 * click ("im/pa/quickreply": paid, index, version_id; answers the action type to carry out).
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface QuickReplyCallback {
        void onClickQuickReply(int actType);
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** Logged in to IM with the device only, no account. */
    public boolean isCuidLogin(Context context) {
        return AccountManager.isLogin(context) && AccountManager.getLoginType() == 6;
    }

    /** No IM login has completed. */
    public boolean isIncompleteLogin() {
        return !AccountManager.isLogin(null);
    }

    public boolean isPermissionGroupGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Sends a quick-reply click; the callback (main thread) gets the action type, -1 on failure. */
    public void clickQuickReply(Context context, final long paid, final String index, final long versionId,
                                final QuickReplyCallback callback) {
        BIMManager.execute(() -> {
            JSONObject result = BIMManager.postForm("im/pa/quickreply", BIMManager.formOf("paid",
                    String.valueOf(paid), "index", index, "version_id", String.valueOf(versionId),
                    "uk", String.valueOf(AccountManager.getUK())));
            final int actType = result == null || result.optInt("errno", -1) != 0 ? -1 : result.optInt("act_type");
            mMainHandler.post(() -> callback.onClickQuickReply(actType));
        });
    }

    /** Opens an address in a browser. */
    public void loadUrlWithLightBrowser(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
