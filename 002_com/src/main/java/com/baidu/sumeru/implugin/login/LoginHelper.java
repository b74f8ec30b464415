/*
 * Answers login and permission questions for the IM plug-in and runs a few account actions through
 * BIMManager. The shared instance holds one main-thread handler. clickQuickReply posts its answer
 * through that handler, while setPaMarkTop calls its callback straight from the task given to
 * BIMManager.execute. Quick reply and mark top both post a form carrying the user's uk and read
 * the errno of the JSON answer.
 */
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

    /** Told the server's code, its message, the top status now (1 on top) and the account. */
    public interface MarkTopCallback {
        void onResult(int responseCode, String errorMessage, int status, long paid);
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** Logged in to IM with the device only, no account. */
    public boolean isCuidLogin(Context context) {
        // Both conditions must hold; a login of any other type answers false.
        return AccountManager.isLogin(context) && AccountManager.getLoginType() == 6;
    }

    /** No IM login has completed. */
    public boolean isIncompleteLogin() {
        return !AccountManager.isLogin(null);
    }

    public boolean isPermissionGroupGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Every permission must be granted: the first denied one answers false, and an empty
            // array answers true.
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
            // Example: {"errno":0,"act_type":2} gives 2. A null answer, a missing errno or errno 5
            // each give -1. Errno 0 without act_type gives 0.
            final int actType = result == null || result.optInt("errno", -1) != 0 ? -1 : result.optInt("act_type");
            // Posted, so the callback runs on the main thread.
            mMainHandler.post(() -> callback.onClickQuickReply(actType));
        });
    }

    /** Opens an address in a browser. */
    public void loadUrlWithLightBrowser(Context context, String url, boolean showTitle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an activity needs the new task flag;
        // otherwise Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps a public account's conversation on top (1) or not (0), over "im/pa/marktop". */
    public void setPaMarkTop(Context context, final long paid, final int marked, final MarkTopCallback callback) {
        BIMManager.execute(() -> {
            JSONObject result = BIMManager.postForm("im/pa/marktop", BIMManager.formOf("paid",
                    String.valueOf(paid), "marked", String.valueOf(marked), "uk", String.valueOf(AccountManager.getUK())));
            // A null answer gives -1 and the message "unreachable"; a missing errno also gives -1.
            int code = result == null ? -1 : result.optInt("errno", -1);
            // On errno 0 the status comes from the answer; otherwise it echoes the requested
            // value. For example, marked 1 with errno 3 reports 1.
            callback.onResult(code, result == null ? "unreachable" : result.optString("errmsg"),
                    code == 0 ? result.optInt("status") : marked, paid);
        });
    }

    /**
     * Clears the history of the chat with contacter (category 0 a person, 17 a smart account):
     * here and on the server ("im/messages/delete"). Answers how many conversations were cleared.
     */
    public long deleteMsgs(Context context, int category, long contacter, boolean keepSession) {
        // Answers the count from BIMManager.deleteMessages as it is, for the given category and
        // contacter.
        return BIMManager.deleteMessages(category, contacter);
    }

    /** Opens a public account's page address. */
    public void loadCommandUri(Context context, String uri) {
        // Always asks for a title bar.
        loadUrlWithLightBrowser(context, uri, true);
    }
}
