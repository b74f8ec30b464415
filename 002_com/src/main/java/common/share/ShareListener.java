/*
 * onComplete has three forms: without a result, with a JSON object, or with a JSON array.
 */
package common.share;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The outcome of a share.
 */
public interface ShareListener {
    void onComplete();

    void onComplete(JSONObject result);

    void onComplete(JSONArray result);

    void onCancel();

    void onError(BaiduException e);
}
