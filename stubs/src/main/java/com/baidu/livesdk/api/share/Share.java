package com.baidu.livesdk.api.share;

/**
 * Stand-in for the outside live SDK's share service (the SDK is not served by any registry): the
 * plug-in's listener for a share's result, each with the token it was asked with.
 */
public interface Share {

    interface ShareResultListener {
        void onComplete(String data, String token);

        void onCancel(String data, String token);

        void onError(String message, String token);
    }
}
