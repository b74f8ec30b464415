package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.result.WebAuthResult;

/** Stand-in for the passport login SDK: told how a login on a login page ended. */
public abstract class WebAuthListener {
    public void beforeSuccess(SapiAccount session) {
    }

    public abstract void onSuccess(WebAuthResult result);

    public abstract void onFailure(WebAuthResult result);
}
