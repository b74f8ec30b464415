/*
 * Fetches cloud control data with one POST through the shared HttpPool and stores the answer's
 * cloudcontrol object as JSON text in preferences; a failed or empty answer leaves the stored
 * value as it was.
 */
package com.baidu.searchbox.cloudcontrol;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.task.Application;

import common.network.HttpCallback;
import common.network.HttpPool;

import org.json.JSONObject;

/**
 * Cloud control: switches and settings the server hands the app. The last answer is kept (under
 * "cloud_control") and replaced by each successful request.
 */
public class CloudControlManager {
    private static final String API = "cloudcontrol";
    private static final String KEY = "cloud_control";
    private static final CloudControlManager INSTANCE = new CloudControlManager();

    public static CloudControlManager getInstance() {
        return INSTANCE;
    }

    /** Asks the server for the current control data; runType tells why (0: at start). */
    public void requestCloudControl(String runType) {
        // Asynchronous: this returns at once and the answer comes later to the callback; runType
        // is passed to makePostParams as "runtype=" followed by its value, under the cloudcontrol
        // key.
        HttpPool.getInstance().submitPost(Application.getInstance(), ApiHost.getApiBase(),
                HttpPool.makePostParams(API, "runtype=" + runType), new HttpCallback() {
                    @Override
                    public void onload(JSONObject response) {
                        // Only the object under "cloudcontrol" is kept; a null response, or one
                        // without that object, changes nothing.
                        JSONObject data = response == null ? null : response.optJSONObject(API);
                        if (data != null) {
                            PreferenceUtils.putString(KEY, data.toString());
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
    }
}
