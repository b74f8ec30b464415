package com.baidu.rm.login;

import android.content.Context;

/**
 * Stand-in for the account SDK's one-key login (a sign-in service through the phone carrier, not
 * rebuilt here): the carrier's number check can't be had on this device, so a login fails.
 */
public class OneKeyLogin {

    /** Told how a one-key login ended. */
    public interface Callback {
        void onSuccess(OneKeyLogin login);

        void onFail(OneKeyLogin login);
    }

    public void login(Context context, Callback callback) {
        callback.onFail(this);
    }
}
