/*
 * Wraps two profile calls. fetchUserInfo passes UserInfoApi's JSON through UserInfoModel.parse,
 * and updateUserInfo posts fields to ucenter/useredit through MVideoClient. It turns the
 * errno/errmsg/data envelope into a success carrying the resulting nickname or a failure carrying
 * a message and code. Callbacks are required and are not null-checked.
 */
package com.baidu.yinbo.app.feature.my.edit;

import android.content.Context;
import android.util.Pair;

import com.baidu.yinbo.app.feature.my.callbacks.ResultCallback;
import com.baidu.yinbo.app.feature.my.data.UserInfoApi;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reads the signed-in user's editable profile and posts changes to it (ucenter/useredit, one
 * parameter a field; the answer's data holds the nickname now in force).
 */
public class UserInfoEditor {
    private static final String API_EDIT = "ucenter/useredit";

    public interface FetchUserInfoCallback {
        void onSuccess(UserInfoModel user);

        void onFail();
    }

    public interface EditUserInfoCallback {
        void onSuccess(String newName);

        void onFail(String error, int code);
    }

    public static void fetchUserInfo(String ext, final FetchUserInfoCallback callback) {
        // Both outcomes map one to one. The failure message is dropped, because
        // FetchUserInfoCallback.onFail takes none.
        UserInfoApi.loadUserInfo(ext, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(UserInfoModel.parse(data));
            }

            @Override
            public void onFailure(String message) {
                callback.onFail();
            }
        });
    }

    /**
     * Each Pair becomes one request parameter in list order. Both the key and the value are turned
     * into strings with String.valueOf.
     */
    public static void updateUserInfo(Context context, final List<Pair> fields, final EditUserInfoCallback callback) {
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return API_EDIT;
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                // Built again each time the request asks for its parameters, from the list the
                // caller passed.
                List<Pair<String, String>> params = new LinkedList<>();
                for (Pair field : fields) {
                    params.add(Pair.create(String.valueOf(field.first), String.valueOf(field.second)));
                }
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                // A null answer counts as errno -1. A missing errno key reads as 0 through optInt
                // and is taken as success.
                int errno = json == null ? -1 : json.optInt("errno");
                if (errno != 0) {
                    // For example {"errno":2,"errmsg":"x"} gives onFail("x", 2), and a null answer
                    // gives onFail("", -1).
                    callback.onFail(json == null ? "" : json.optString("errmsg"), errno);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                // For example {"errno":0,"data":{"nickname":"a"}} gives "a". A missing data object
                // or nickname key gives "".
                callback.onSuccess(data == null ? "" : data.optString("nickname"));
            }

            @Override
            public void onFailure(Exception e) {
                // Network-level failures always use code -1, the same code as a null answer, so
                // callers cannot tell the two apart by code.
                callback.onFail(e.getMessage(), -1);
            }
        });
    }
}
