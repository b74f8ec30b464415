/*
 * Holds one parsed bridge URL plus the string parameters taken from its query. Extras are filled
 * only for the bdrm scheme; for any other scheme the Uri is kept but getExtra stays null. A query
 * parameter named params is unpacked as a JSON object whose members become separate extras.
 */
package com.baidu.certification.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class BridgeRequest {
    private Uri mUri;
    private Bundle extra;
    private ResultCallback callback;

    public BridgeRequest(String uri) {
        parse(uri);
    }

    public BridgeRequest parse(String uri) {
        Uri myUri = null;
        try {
            // Any throwable is swallowed and leaves the Uri null, which dispatch treats as
            // unroutable.
            myUri = Uri.parse(uri);
        } catch (Throwable e) {
        }
        return setUri(myUri);
    }

    public BridgeRequest setUri(Uri uri) {
        this.mUri = uri;
        // Setting a new Uri adds to, rather than clears, extras left from an earlier one.
        if (mUri != null && TextUtils.equals(mUri.getScheme(), "bdrm")) {
            parseQueryParams();
        }
        return this;
    }

    private void parseQueryParams() {
        try {
            Set<String> names = mUri.getQueryParameterNames();
            if (names != null && !names.isEmpty()) {
                if (extra == null) {
                    extra = new Bundle();
                }
                for (String name : names) {
                    String value = mUri.getQueryParameter(name);
                    // Example: params={"type":"t","n":1} adds extras type="t" and n="1" through
                    // optString; a nested object becomes its JSON text. Malformed JSON is ignored
                    // and adds nothing.
                    if (name.equals("params")) {
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                JSONObject jo = new JSONObject(value);
                                Iterator<String> keys = jo.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String joValue = jo.optString(key, "");
                                    extra.putString(key, joValue);
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else if (!TextUtils.isEmpty(value)) {
                        extra.putString(name, value);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public Uri getUri() {
        return this.mUri;
    }

    public Bundle getExtra() {
        return extra;
    }

    public String getExtraString(String key) {
        return getExtraStringOr(key, null);
    }

    /**
     * Returns defaultValue both when no extras exist and when the key is missing.
     */
    public String getExtraStringOr(String key, String defaultValue) {
        if (extra == null) {
            return defaultValue;
        }

        return extra.getString(key, defaultValue);
    }

    public <T> BridgeRequest setCallback(ResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public ResultCallback getCallback() {
        return callback;
    }
}
