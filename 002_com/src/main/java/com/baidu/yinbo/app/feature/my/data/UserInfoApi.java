/*
 * Fetches the user profile for an ext value from the ucenter/user endpoint and gives the caller
 * either the data object or an error message. The ResultCallback may be null; the request still
 * runs, but nothing is reported.
 */
package com.baidu.yinbo.app.feature.my.data;

import android.util.Pair;

import com.baidu.yinbo.app.feature.my.callbacks.ResultCallback;

import common.network.mvideo.MVideoCallback;
import common.network.mvideo.MVideoClient;
import common.network.mvideo.MVideoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class UserInfoApi {

    private static final String API_NAME = "ucenter/user";

    public static void loadUserInfo(final String ext, final ResultCallback callback) {
        MVideoRequest request = new MVideoRequest() {
            @Override
            public List<Pair<String, String>> getParameters() {
                List<Pair<String, String>> params = new LinkedList<>();
                params.add(Pair.create("ext", ext));
                return params;
            }

            @Override
            public String getApiName() {
                return API_NAME;
            }
        };
        MVideoClient.getInstance().call(request, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                // A null body, or a reply without a data object, ends the call without invoking
                // either callback method. The caller gets no signal in those cases.
                if (json == null) {
                    return;
                }
                try {
                    int errno = json.optInt("errno");
                    String errmsg = json.optString("errmsg");
                    // A nonzero errno passes the server's errmsg to onFailure. Transport failures
                    // and exceptions while reading the reply pass the exception message instead,
                    // which can be null.
                    if (errno != 0) {
                        if (callback != null) {
                            callback.onFailure(errmsg);
                        }
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }
        }, 1);
    }

}
