package com.baidu.searchbox.aps.base.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The plug-in framework's statistics, kept for the statistics upload. */
public class PluginStatisticManager {

    private static PluginStatisticManager sInstance;

    private final List<JSONObject> mRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

    public static synchronized PluginStatisticManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PluginStatisticManager();
        }
        return sInstance;
    }

    /** One plug-in call: its result, plug-in, method and where it came from. */
    public void addInvokePluginStatistic(int result, String packageName, String methodName, String from,
                                         int flag, Object[] options, boolean isInvokeMethod) {
        try {
            mRecords.add(new JSONObject().put("type", "invoke").put("result", result).put("pkg", packageName)
                    .put("method", methodName).put("from", from).put("flag", flag).put("invokeMethod", isInvokeMethod));
        } catch (JSONException e) {
            // plain values do not throw
        }
    }

    /** One install: its result (1 installed, 2 failed), plug-in and what is known of it. */
    public void addInstallStatistic(int result, String packageName, String info) {
        try {
            mRecords.add(new JSONObject().put("type", "install").put("result", result).put("pkg", packageName)
                    .put("info", info));
        } catch (JSONException e) {
            // plain values do not throw
        }
    }

    public List<JSONObject> getRecords() {
        return mRecords;
    }
}
