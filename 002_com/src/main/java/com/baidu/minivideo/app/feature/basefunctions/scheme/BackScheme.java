/*
 * Describes where to go when the user presses back after a scheme launch: a type string plus a
 * target scheme wrapped in a SchemeBuilder. It is parsed from a JSON string, either an Intent's
 * "back" extra or the "back" query parameter of a bdyinbo URI. SchemeActivity later compares the
 * type with "push" to decide whether to queue the scheme.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Intent;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 返回键Scheme
 */

public class BackScheme {
    private String mType;

    @Nullable
    public static BackScheme fromIntent(Intent intent) {
        String json = intent.getStringExtra("back");
        return parse(json);
    }

    @Nullable
    public static BackScheme parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String type = object.optString("type", "default");
            String scheme = object.getString("scheme");
            return new BackScheme(type, scheme);
        } catch (Exception e) {
            return null;
        }
    }

    public BackScheme(String type, String scheme) {
        setType(type);
        setScheme(scheme);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public SchemeBuilder getScheme() {
        return scheme;
    }

    /**
     * Wraps the string at once, so parsing it runs SchemeBuilder's side effects at the time
     * BackScheme is built.
     */
    public void setScheme(String scheme) {
        this.scheme = new SchemeBuilder(scheme);
    }

    private SchemeBuilder scheme;
}
