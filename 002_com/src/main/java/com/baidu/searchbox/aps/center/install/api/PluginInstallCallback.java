/*
 * Defines the callback that reports a plugin install outcome for a skylineId, with one of four
 * result codes and an extra-info string; ExtraInfo writes a single status code into that JSON
 * string and reads it back.
 */
package com.baidu.searchbox.aps.center.install.api;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginInstallCallback {

    int RESULT_CODE_SUCCESS = 1;
    int RESULT_CODE_FAIL = 2;
    int RESULT_CODE_NEED_RESTART = 3;
    int RESULT_CODE_CANCEL = 4;

    /**
     * @param extraInfo 一个类似json的String格式
     */
    void onResult(String skylineId, int resultCode, String extraInfo);

    class ExtraInfo {
        private static final String JSON_KEY_STATUS_CODE = "status_code";
        /**
         * Stays -1 until a caller sets it, and toString writes it either way.
         */
        public int statusCode = -1;

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put(JSON_KEY_STATUS_CODE, statusCode);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }

        /**
         * Returns null for null or empty input, malformed JSON, or a missing or non-integer
         * status_code; for example {"status_code":5} yields statusCode 5.
         */
        public static ExtraInfo parse(String str) {
            ExtraInfo extraInfo = null;
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject json = new JSONObject(str);
                    int statusCode = json.getInt(JSON_KEY_STATUS_CODE);
                    // Created only after getInt succeeds, so a failed parse never returns a
                    // half-filled object.
                    extraInfo = new ExtraInfo();
                    extraInfo.statusCode = statusCode;
                } catch (JSONException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            return extraInfo;
        }
    }

}
