/*
 * Chains three overridable steps, handle then handleScheme then invoke, so a subclass can hook in
 * at whichever level it needs and still fall through. The default end of the chain returns false,
 * which the router takes as not handled. All result helpers meet in the five-argument sendResult.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.core.SchemeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the scheme handlers. The router calls handle; a handler overrides handle, handleScheme
 * or invoke (each hands on to the next by default); post runs work later on the main thread. Results go to the scheme's callback as
 * {"status": code, "message": text, "data": {...}}; a result of one of several events (a share
 * panel's "onclick", "onsuccess", "ondismiss") also names it under "event".
 */
public abstract class BaseScheme implements SchemeHandler {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        return handleScheme(context, builder);
    }

    public boolean handleScheme(Context context, SchemeBuilder builder) {
        return invoke(context, builder);
    }

    public boolean invoke(Context context, SchemeBuilder builder) {
        return false;
    }

    /**
     * A new main-looper Handler is made on each call, and the runnable always runs on a later loop
     * pass, even when post is called from the main thread.
     */
    protected void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected void notifyResult(SchemeBuilder builder, int status, String message, JSONObject data) {
        // Passes no event, so the result carries no "event" key.
        sendResult(builder, status, message, data, null);
    }

    /**
     * Goes through notifyResult, so a subclass that overrides notifyResult sees both four-argument
     * forms.
     */
    protected void sendResult(SchemeBuilder builder, int status, String message, JSONObject data) {
        notifyResult(builder, status, message, data);
    }

    @SuppressWarnings("unchecked")
    protected void sendResult(SchemeBuilder builder, int status, String message, JSONObject data, String event) {
        // Without a builder or a callback the result is dropped without notice.
        SchemeCallback callback = builder == null ? null : builder.getCallback();
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("message", message);
            // In org.json, putting a null value removes the key, so a null data leaves the result
            // with no "data" field.
            result.put("data", data);
            // putOpt skips a null event, so only event results carry the key.
            result.putOpt("event", event);
        } catch (JSONException ignore) {
            // the keys are fixed strings
        }
        callback.complete(builder, result);
    }
}
