/*
 * Single-method callback through which LiveBridge hands back JSON results.
 */
package com.baidu.minivideo.live;

import org.json.JSONObject;

public interface LiveCallback {
    public void onCallback(JSONObject result);

}
