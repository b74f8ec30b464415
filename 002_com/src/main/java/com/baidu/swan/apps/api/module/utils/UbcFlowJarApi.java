/*
 * Collects statistics flows sent by script in one list shared by the whole process. ubcFlowJar
 * accepts any object with a non-empty flowId and appends it as it came. getFlows hands out that
 * same list for the statistics upload to read.
 */
package com.baidu.swan.apps.api.module.utils;

import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** swanAPI/ubcFlowJar: records a statistics flow ({"flowId", "data"}) for the statistics upload. */
public class UbcFlowJarApi {

    /**
     * The list is static and synchronized, so flows from every instance and thread land in it;
     * iterating it still needs a synchronized block on the list.
     */
    private static final List<JSONObject> sFlows = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final SwanApiContext mContext;

    public UbcFlowJarApi(SwanApiContext context) {
        mContext = context;
    }

    public ApiResult ubcFlowJar(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        if (parsed.second == null || parsed.second.optString("flowId").isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        // Duplicate flowIds are all kept, and nothing in this class removes entries.
        sFlows.add(parsed.second);
        return new ApiResult(0, "ok");
    }

    /** The flows recorded so far. */
    public static List<JSONObject> getFlows() {
        // Returns the live list, not a copy.
        return sFlows;
    }
}
