/*
 * Derives the AR brand from DeviceGradingConfig's classification data, and reads the
 * face-parameter debug switch from ArSharedPreferences.
 */
package com.baidu.minivideo.third.capture.config;

import org.json.JSONObject;

/**
 * The AR camera's brand and debug switch: the brand comes with the camera's grading config
 * ("brand" of its classification), the face-parameter debug mode is a switch kept in the AR
 * preferences ("ar_face_param_debug" 1).
 */
public class ArBrandConfig {
    private static final String DEFAULT_BRAND = "default";

    public static String getArBrandName() {
        JSONObject data = DeviceGradingConfig.getInstance().getClassificationData();
        // No data or no "brand" key gives "", which turns into "default".
        String brand = data == null ? "" : data.optString("brand");
        return brand.isEmpty() ? DEFAULT_BRAND : brand;
    }

    public static boolean isArFaceParamDebugModel() {
        // Only the exact string "1" turns debug on; a missing key reads as "0".
        return "1".equals(ArSharedPreferences.getString("ar_face_param_debug", "0"));
    }
}
