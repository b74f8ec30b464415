/*
 * Bundles the Context and CallbackHandler given at construction, both final. getActivity returns
 * the context only when it is an Activity. dispatchCallback turns an ApiResult into JSON text and
 * passes it, with the callback name, to the handler. This is how LocationApi and NetworkRequestApi
 * report asynchronous results to script.
 */
package com.baidu.swan.apps.api.base;

import android.app.Activity;
import android.content.Context;

import com.baidu.swan.apps.api.result.ApiResult;

/**
 * What the mini-app runtime hands to its API modules: the Android context (an activity when
 * there is one) and the way back to script for asynchronous results.
 */
public class SwanApiContext {

    /** Delivers a result to the script callback of the given name. */
    public interface CallbackHandler {
        void handleSchemeDispatchCallback(String callback, String result);
    }

    private final Context mContext;
    private final CallbackHandler mCallbackHandler;

    public SwanApiContext(Context context, CallbackHandler callbackHandler) {
        mContext = context;
        mCallbackHandler = callbackHandler;
    }

    public Context getContext() {
        return mContext;
    }

    /** The activity the mini-app runs in, or null. */
    public Activity getActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public CallbackHandler getCallbackHandler() {
        return mCallbackHandler;
    }

    /** Sends a result to the named script callback; nothing when there is no name or handler. */
    public void dispatchCallback(String callback, ApiResult result) {
        // A null handler or an empty name drops the result silently. The result itself is not
        // checked, so it must be non-null.
        if (mCallbackHandler != null && callback != null && callback.length() > 0) {
            mCallbackHandler.handleSchemeDispatchCallback(callback, result.toJsonString());
        }
    }
}
