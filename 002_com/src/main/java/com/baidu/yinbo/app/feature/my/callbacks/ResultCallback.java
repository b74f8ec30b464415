/*
 * Two-outcome callback: a message string on failure, a JSON object on success.
 */
package com.baidu.yinbo.app.feature.my.callbacks;

import org.json.JSONObject;

public interface ResultCallback {
    void onFailure(String message);

    void onSuccess(JSONObject result);
}
