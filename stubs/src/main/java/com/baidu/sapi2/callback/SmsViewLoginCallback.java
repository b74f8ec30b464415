package com.baidu.sapi2.callback;

import com.baidu.sapi2.shell.result.WebAuthResult;

/** Stand-in for the passport login SDK: told how the SMS login view on the caller's page ends. */
public interface SmsViewLoginCallback {
    void onCheckCodeViewShow();

    void onCheckCodeViewHide();

    void onNeedBack(WebAuthResult result);

    void onSuccess(WebAuthResult result);

    void onFailure(WebAuthResult result);
}
