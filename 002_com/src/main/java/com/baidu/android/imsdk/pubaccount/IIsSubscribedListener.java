/*
 * Declares a single callback carrying the outcome of a subscription change for a public account.
 */
package com.baidu.android.imsdk.pubaccount;

/**
 * Told the result of a subscribe or unsubscribe request: status 0 on success, the server's
 * message, the request's id and whether the account is now subscribed.
 */
public interface IIsSubscribedListener {
    void onIsSubscribedResult(int status, String strMsg, long msgId, boolean isSubscribed);
}
