/*
 * Wraps an ad's experiment object as a string.
 */
package com.baidu.fc.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/** The experiment an ad takes part in ("experiment" of the ad JSON), kept as given. */
public class AdExperiment implements Serializable {
    public final String raw;

    public AdExperiment(String raw) {
        this.raw = raw;
    }

    public static AdExperiment fromJson(JSONObject json) {
        // Keeps the JSON text, not the object; a missing experiment gives null, not an empty
        // instance.
        return json == null ? null : new AdExperiment(json.toString());
    }
}
