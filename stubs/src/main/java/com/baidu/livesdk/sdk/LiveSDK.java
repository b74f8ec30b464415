package com.baidu.livesdk.sdk;

import android.content.Context;

import com.baidu.livesdk.api.account.Account;

/**
 * Stand-in for the outside live SDK's entry (the SDK is not served by any registry): one instance
 * per process that keeps what the app hands it.
 */
public class LiveSDK {
    private static LiveSDK sInstance;
    private Account mAccount;

    public static synchronized LiveSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LiveSDK();
        }
        return sInstance;
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
    }
}
