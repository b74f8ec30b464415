package com.baidu.livesdk.sdk;

import android.content.Context;

import com.baidu.livesdk.api.account.Account;
import com.baidu.livesdk.api.imageloader.ImageLoader;
import com.baidu.livesdk.api.service.LiveDataRequest;

/**
 * Stand-in for the outside live SDK's entry (the SDK is not served by any registry): one instance
 * per process that keeps what the app hands it.
 */
public class LiveSDK {
    private static LiveSDK sInstance;
    private Account mAccount;
    private final ImageLoader mImageLoader = new ImageLoader();
    private LiveDataRequest mLiveDataRequest;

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

    /** The SDK's own image loader. */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /** The host's live-data service, or null until the host hands one in. */
    public LiveDataRequest getLiveDataRequest() {
        return mLiveDataRequest;
    }

    public void setLiveDataRequest(LiveDataRequest liveDataRequest) {
        mLiveDataRequest = liveDataRequest;
    }
}
