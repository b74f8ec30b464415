/*
 * Wraps one IM server request in a task handed to BIMManager.execute, then turns the JSON reply
 * into a success or failure callback.
 */
package com.baidu.model.group;

import android.content.Context;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;

import org.json.JSONObject;

/**
 * The host's group requests to the IM server: joining a group ("im/group/join": group_id, uk,
 * source), answered on a background thread.
 */
public class GroupApi {
    private static final GroupApi INSTANCE = new GroupApi();

    public static GroupApi getInstance() {
        return INSTANCE;
    }

    /** Joins the logged-in account to the group; the callback gets the group id back. */
    public void joinGroup(Context context, final String groupId, final String source,
                          final GroupApiCallback<String> callback) {
        BIMManager.execute(() -> {
            JSONObject result = BIMManager.postForm("im/group/join", BIMManager.formOf("group_id", groupId,
                    "uk", String.valueOf(AccountManager.getUK()), "source", source));
            // A missing reply or errno becomes -1, so only errno 0 counts as success.
            int code = result == null ? -1 : result.optInt("errno", -1);
            if (code == 0) {
                callback.onResult(groupId);
            } else {
                // With no reply the message is a fixed network text; otherwise it is errmsg, or
                // empty if that is absent.
                callback.onFailed(code, result == null ? "网络不给力" : result.optString("errmsg"));
            }
        });
    }
}
