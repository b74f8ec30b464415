/*
 * Supplies the certification library with device data: a JSON object holding unique_id and c3_aid
 * from NetworkParams, plus the network user agent string.
 */
package com.baidu.minivideo.app.feature.certification;

import com.baidu.certification.CertificationInfoProvider;
import com.baidu.minivideo.task.Application;

import common.network.NetworkParams;
import common.network.core.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParams implements CertificationInfoProvider {
    @Override
    public JSONObject getCommonParams() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("unique_id", NetworkParams.getUniqueId());
            jSONObject.put("c3_aid", NetworkParams.getC3Aid(Application.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public String getUserAgent() {
        return UserAgent.getUserAgent();
    }
}
