/*
 * A static holder for the live API name, the current and origin room ids shared across the live
 * code, and a builder for the author page's query parameter.
 */
package com.baidu.minivideo.app.feature.live;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live rooms the plug-in has open (the current one and the one it came from), the host API
 * that serves pages of live rooms, and the author page's scheme parameters.
 */
public class LiveRequestConstant {
    public static final String API_LIVE_PAGE = "livepage";

    /**
     * These start as empty strings, not null, so they can go into request parameters before being
     * set.
     */
    public static String mCurrentRoomId = "";
    public static String mOriginRoomId = "";

    /** The author page's params for an author's encrypted id: {"ext": id}, encoded for a query. */
    public static String getAuthorDetail(String ext) {
        JSONObject params = new JSONObject();
        try {
            params.put("ext", ext);
        } catch (JSONException e) {
            // ignore
        }
        // The whole JSON object is URL-encoded, so an ext of abc becomes the encoded form of
        // {"ext":"abc"}; a null ext leaves the object empty.
        return Uri.encode(params.toString());
    }
}
