/*
 * A request identified by its API name, with ordered key-value parameters whose construction may
 * throw JSONException.
 */
package common.network.mvideo;

import android.util.Pair;

import java.util.List;

import org.json.JSONException;

public interface MVideoRequest {
    String getApiName();
    List<Pair<String, String>> getParameters() throws JSONException;
}
