/*
 * Callback that also receives a string-to-string trace map alongside the response or failure.
 */
package common.network.mvideo;

import java.util.Map;

public interface MVideoCallbackWithTrace extends MVideoCallback {
    void onTrace(Map<String, String> trace);
}
