/*
 * Fetches one music-link record per tid through a POST to the API base and reports the outcome to
 * a single listener. Only the newest Request can report: starting another request or calling
 * clearRequest sets mDisable on the previous one, and its callbacks then return silently.
 * onDestroy nulls the listener, so every later response is dropped.
 */
package com.baidu.minivideo.plugin.capture;

import android.text.TextUtils;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.minivideo.app.config.ApiHost;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.HashMap;

import org.json.JSONObject;

@Deprecated
public class MusicLinkManager {
    /**
     * Set to null by onDestroy; both callbacks check it before use.
     */
    private MusicLinkListener mListener;
    private static final String LINK_MUSIC_KEY = "musicLink";
    /**
     * Tracks the newest Request so it can be disabled when it is superseded or cleared.
     */
    private Request mLastRequest;

    public MusicLinkManager(MusicLinkListener listener) {
        mListener = listener;
    }

    /**
     * Empty or null tids are ignored, and the previous request stays active in that case.
     */
    public void request(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return;
        }
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }
        mLastRequest = new Request(tid);
        mLastRequest.request();
    }

    public void clearRequest() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
            mLastRequest = null;
        }
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * Inner class, so its callbacks read the manager's current mListener rather than a copy.
     */
    private class Request {
        private String mTid;
        /**
         * Set from outside once superseded; an HTTP response that arrives later for this request
         * is then discarded.
         */
        private boolean mDisable;

        public Request(String tid) {
            mTid = tid;
        }

        private void request() {
            // With no network or no API base, nothing is sent and the listener is never called.
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.get())) {
                return;
            }
            String baseUrl = ApiHost.getApiBase();
            if (TextUtils.isEmpty(baseUrl)) {
                return;
            }
            String tid = mTid;
            HashMap<String, String> params = new HashMap<>();
            // The tid is sent as the form value "tid=<tid>" under the musicLink key.
            params.put(LINK_MUSIC_KEY, "tid=" + tid);
            HttpPool.getInstance().submitPost(BaseApplication.get(), baseUrl,
                    HttpPool.makePostParams(params), new HttpCallback() {
                        @Override
                        public void onload(JSONObject json) {
                            // A null body counts neither as success nor as failure, and the
                            // listener receives nothing.
                            if (mListener == null || mDisable || json == null) {
                                return;
                            }
                            JSONObject musicLink = json.optJSONObject(LINK_MUSIC_KEY);
                            if (musicLink != null) {
                                JSONObject data = musicLink.optJSONObject("data");
                                // A missing status reads as -1, so success needs an explicit
                                // status of 0 together with a non-null data object.
                                int status = musicLink.optInt("status", -1);
                                if (status != 0) {
                                    mListener.onResponse(false, mTid, null);
                                    return;
                                }
                                if (data != null) {
                                    mListener.onResponse(true, mTid, data);
                                    return;
                                }
                            }
                            // Reached when musicLink is absent, or when the status is 0 but data
                            // is missing.
                            mListener.onResponse(false, mTid, null);
                        }

                        @Override
                        public void onFailed(String error) {
                            if (mListener == null || mDisable) {
                                return;
                            }
                            mListener.onResponse(false, mTid, null);
                        }
                    });
        }
    }

    public interface MusicLinkListener {
        void onResponse(boolean success, String tid, JSONObject data);
    }
}
