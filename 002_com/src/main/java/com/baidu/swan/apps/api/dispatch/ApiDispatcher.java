/*
 * Keeps a process-wide set of disabled API names. checkApi answers (true, a status 1001 result)
 * when the API object is null or its name is in the set, and (false, null) otherwise. setDisabled
 * adds or removes a name, and the next check sees the change.
 */
package com.baidu.swan.apps.api.dispatch;

import android.util.Pair;

import com.baidu.swan.apps.api.result.ApiResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Decides before an API runs whether it may: an API name that has been disabled (for instance by
 * the host's cloud settings) is answered with status 1001 and the API is not called.
 */
public class ApiDispatcher {

    /**
     * A synchronized set, so that setDisabled and checkApi may run on different threads.
     */
    private static final Set<String> sDisabled = Collections.synchronizedSet(new HashSet<String>());

    public static void setDisabled(String apiName, boolean disabled) {
        if (disabled) {
            sDisabled.add(apiName);
        } else {
            sDisabled.remove(apiName);
        }
    }

    /** (true, the answer) when the call stops here; (false, null) when the API runs. */
    public static Pair<Boolean, ApiResult> checkApi(Object api, String apiName) {
        if (api == null || sDisabled.contains(apiName)) {
            return new Pair<Boolean, ApiResult>(true, new ApiResult(1001, apiName + " is not available"));
        }
        return new Pair<Boolean, ApiResult>(false, null);
    }

    /** The same check, for the modules that run it before parsing their parameters. */
    public static Pair<Boolean, ApiResult> preCheck(Object api, String apiName) {
        return checkApi(api, apiName);
    }
}
