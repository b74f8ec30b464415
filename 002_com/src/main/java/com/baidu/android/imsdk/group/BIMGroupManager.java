/*
 * Turns each group request into a form post run through BIMManager.execute. When the server
 * answers, the shared helpers pull an errno, an errmsg and the payload out of the JSON and hand
 * all three to the caller's callback. A null answer stands for an unreachable server and becomes
 * code -1, the message "unreachable" and an empty or zero value. The context arguments are not
 * read.
 */
package com.baidu.android.imsdk.group;

import android.content.Context;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's group calls over the IM server ("im/group/list", "im/group/info",
 * "im/group/disturb", "im/group/online", "im/group/quit"), answered on a background thread.
 */
public class BIMGroupManager {

    /** The ids of the groups the logged-in account is in. */
    public static void getGroupList(Context context, final BIMValueCallBack<ArrayList<String>> callBack) {
        // The uk is read when the call is made, not when the post runs, so a logout in between
        // does not change the request.
        call("im/group/list", BIMManager.formOf("uk", String.valueOf(AccountManager.getUK())), result ->
                callBack.onResult(code(result), desc(result), strings(result, "group_ids")));
    }

    public static void getGroupInfo(Context context, List<String> groupIds,
                                    final BIMValueCallBack<ArrayList<GroupInfo>> callBack) {
        call("im/group/info", BIMManager.formOf("group_ids", join(groupIds)), result -> {
            ArrayList<GroupInfo> infos = new ArrayList<>();
            // Each row of "groups" becomes a GroupInfo in server order; without rows, the callback
            // gets an empty list, never null.
            JSONArray rows = result == null ? null : result.optJSONArray("groups");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                infos.add(GroupInfo.fromJson(rows.optJSONObject(i)));
            }
            callBack.onResult(code(result), desc(result), infos);
        });
    }

    /** The ids of the groups whose messages the account does not want to be disturbed by. */
    public static void getGlobalDisturbStatus(Context context, final BIMValueCallBack<ArrayList<String>> callBack) {
        call("im/group/disturb", BIMManager.formOf("uk", String.valueOf(AccountManager.getUK())), result ->
                callBack.onResult(code(result), desc(result), strings(result, "group_ids")));
    }

    /** How many members of a star's group are online. */
    public static void getStarOnline(Context context, String groupId, final BIMValueCallBack<Integer> callBack) {
        call("im/group/online", BIMManager.formOf("group_id", groupId), result ->
                callBack.onResult(code(result), desc(result), result == null ? 0 : result.optInt("online")));
    }

    public static void quitStarGroup(Context context, String groupId, final BIMValueCallBack<String> callBack) {
        call("im/group/quit", BIMManager.formOf("group_id", groupId, "uk", String.valueOf(AccountManager.getUK())),
                result -> callBack.onResult(code(result), desc(result), groupId));
    }

    private interface Answer {
        void on(JSONObject result);
    }

    private static void call(final String path, final String form, final Answer answer) {
        // The post and the answer both run inside the task handed to execute, so callbacks run on
        // that thread, not on the caller's.
        BIMManager.execute(() -> answer.on(BIMManager.postForm(path, form)));
    }

    private static int code(JSONObject result) {
        // A reply without "errno" counts as a failure (-1), the same as no reply.
        return result == null ? -1 : result.optInt("errno", -1);
    }

    private static String desc(JSONObject result) {
        return result == null ? "unreachable" : result.optString("errmsg");
    }

    private static ArrayList<String> strings(JSONObject result, String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = result == null ? null : result.optJSONArray(key);
        // A missing key or a null result gives an empty list; {"group_ids":["7","9"]} yields
        // ["7","9"].
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static String join(List<String> ids) {
        StringBuilder joined = new StringBuilder();
        // Null or empty input yields "", and ["12","34"] joins to "12,34" with no trailing comma.
        for (int i = 0; ids != null && i < ids.size(); i++) {
            joined.append(i > 0 ? "," : "").append(ids.get(i));
        }
        return joined.toString();
    }
}
