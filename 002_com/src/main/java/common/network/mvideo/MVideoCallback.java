/*
 * Result callback for MVideoClient.call: it receives either the JSONObject response or the failure
 * exception.
 */
package common.network.mvideo;

import org.json.JSONObject;

public interface MVideoCallback {
    void onResponse(JSONObject responseJSON);
    void onFailure(Exception e);
}
