/*
 * The immutable result of an API call. It is built from a status code and a message, and the ok
 * factory adds data. toJsonString produces the envelope that script receives, with the status
 * written as a string.
 */
package com.baidu.swan.apps.api.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an API call gives back to script: a status (0 for success), a message and optional data,
 * as {"status":"0","message":"...","data":{...}}.
 */
public class ApiResult {

    /**
     * One shared instance that every API returns for bad params; its fields are final and it
     * carries no data.
     */
    public static final ApiResult INVALID_PARAMS = new ApiResult(202, "invalid params");

    private final int mStatus;
    private final String mMessage;
    private final JSONObject mData;

    public ApiResult(int status, String message) {
        this(status, message, null);
    }

    public ApiResult(int status, String message, JSONObject data) {
        mStatus = status;
        mMessage = message;
        mData = data;
    }

    /** Success with data. */
    public static ApiResult ok(JSONObject data) {
        return new ApiResult(0, "ok", data);
    }

    public boolean isSuccess() {
        // Only status 0 counts as success; codes such as 202 and 1001 are failures.
        return mStatus == 0;
    }

    public int getStatus() {
        return mStatus;
    }

    public JSONObject getData() {
        return mData;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // The status is written as a string, so 202 appears as "202".
            json.put("status", String.valueOf(mStatus));
            json.put("message", mMessage);
            // Results without data leave the key out rather than sending null.
            if (mData != null) {
                json.put("data", mData);
            }
        } catch (JSONException e) {
            // string and object values do not throw
        }
        return json.toString();
    }
}
