package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

/** Stand-in for the passport login SDK: the answer to a user-info request. */
public interface GetUserInfoCallback {
    void onStart();

    void onSuccess(GetUserInfoResult result);

    void onFailure(GetUserInfoResult result);

    void onBdussExpired(GetUserInfoResult result);

    void onFinish();
}
