/*
 * Fetches and caches remark names by user key. fetchRemarks batches the uncached keys of a list's
 * user rows into pages of 30 and posts each page as a nicknameapi request; fetchRemark posts a
 * single uid through requestRemarks. Both paths store a successful response through
 * parseRemarkList into mRemarks and mKeySet, which getRemarks, getKeys and getRemarkByUk then
 * read. Callbacks from fetchRemarks are posted to the UI thread, while requestRemarks calls them
 * directly from the HTTP callback.
 */
package com.baidu.minivideo.im.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.im.util.UiThreadHelper;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.minivideo.app.feature.news.model.card.NewsItem;

public class RemarkManager {

    private static RemarkManager instance = null;
    /**
     * Maps key to remark; filled only by parseRemarkList and handed out as the same map by
     * getRemarks.
     */
    private Map<String, String> mRemarks;
    /**
     * Records every key parseRemarkList has stored, alongside mRemarks.
     */
    private HashSet<String> mKeySet;

    public RemarkManager() {
        mRemarks = new HashMap<String, String>();
        mKeySet = new HashSet<String>();
    }

    public static RemarkManager getInstance() {
        if (instance == null) {
            synchronized (RemarkManager.class) {
                if (instance == null) {
                    instance = new RemarkManager();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getRemarks() {
        return mRemarks;
    }

    public HashSet<String> getKeys() {
        return mKeySet;
    }

    /**
     * Builds the key under which fetchRemarks looks up mRemarks and which it sends in the uk list;
     * the ucid is turned into a string first.
     */
    public static String encode(String ucid) {
        return com.baidu.sumeru.implugin.util.EncryptUtils.encrypt("" + ucid, "baiduuid_");
    }

    public void fetchRemarks(Context context, List<NewsItem> list, final int mSource, ResultCallback callback) {
        final int pageSize = 30;
        // One page more than the full pages, e.g. 65 rows give 3 pages (30, 30, 5) and 60 rows
        // give 3 pages with the last one empty.
        int pageCount = (list.size() / pageSize) + 1;

        if (list.size() > 0) {
            for (int page = 0; page < pageCount && page < pageCount; page++) {
                HashMap<String, String> params = new HashMap<String, String>();
                StringBuilder uk = new StringBuilder();
                uk.append("uk=");

                int effective = 0;
                // Only UserMessageEntity2 rows whose encoded id has no non-empty remark yet are
                // requested; other rows and failures in encode are skipped.
                for (int i = page * pageSize; i < (page + 1) * pageSize && i < list.size(); i++) {
                    NewsItem msg = list.get(i);
                    if (msg instanceof UserMessageEntity2) {
                        try {
                            String key = encode(((UserMessageEntity2) msg).userId + "");
                            if (TextUtils.isEmpty(mRemarks.get(key))) {
                                uk.append(key);
                                uk.append(",");
                                effective++;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
                // A page with nothing to request reports success right away on the UI thread; with
                // several pages the callback can therefore fire several times.
                if (effective == 0) {
                    final ResultCallback finalCallback = callback;
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalCallback != null) {
                                finalCallback.success();
                            }
                        }
                    });
                } else {
                    // The value is uk= followed by comma-terminated keys, e.g. uk=a,b, for two
                    // keys.
                    params.put("nicknameapi", uk.toString());

                    final ResultCallback finalCallback = callback;
                    HttpPool.getInstance().submitPost(context, ApiHost.getApiBase(), HttpPool.makePostParams(params), new HttpCallback() {

                        @Override
                        public void onload(JSONObject object) {
                            // The response must carry a nicknameapi object with status 0; only
                            // then are remarks stored and success posted.
                            if (object != null && object.optJSONObject("nicknameapi") != null
                                    && object.optJSONObject("nicknameapi").optInt("status") == 0) {
                                parseRemarkList(object.optJSONObject("nicknameapi"));
                                UiThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalCallback != null) {
                                            finalCallback.success();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                        }
                    });
                }
            }
        } else {
            // An empty list reports fail directly on the calling thread.
            if (callback != null) {
                callback.fail();
            }
        }
    }

    /**
     * Unlike fetchRemarks, the uid is sent as given, without encode, and an empty uid reports fail
     * without a request.
     */
    public void fetchRemark(Context context, String uid, final int mSource, final ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuilder uk = new StringBuilder();
        uk.append("uk=");

        int effective = 0;

        if (!TextUtils.isEmpty(uid)) {
            uk.append(uid + ",");
            effective++;
        }

        if (effective == 0) {
            if (callback != null) {
                callback.fail();
            }

            return;
        }

        params.put("nicknameapi", uk.toString());
        requestRemarks(context, params, callback);
    }

    /**
     * Success needs a nicknameapi object with status 0; a missing object, another status or a
     * network failure all report fail, called directly from the HttpCallback without posting to
     * the UI thread.
     */
    private void requestRemarks(Context context, HashMap<String, String> params, final ResultCallback callback) {
        HttpPool.getInstance().submitPost(context, ApiHost.getApiBase(), HttpPool.makePostParams(params), new HttpCallback() {

            @Override
            public void onload(JSONObject object) {
                if (object != null && object.optJSONObject("nicknameapi") != null
                        && object.optJSONObject("nicknameapi").optInt("status") == 0) {
                    parseRemarkList(object.optJSONObject("nicknameapi"));
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    if (callback != null) {
                        callback.fail();
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }

    /**
     * Reads the data object of a nicknameapi response, each key mapping to its remark; a missing
     * data object stores nothing.
     */
    private void parseRemarkList(JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }

        Iterator<String> keys = data.keys();
        // stops at the first entry with an empty key or value; skips entries that fail to parse
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                String value = data.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    mKeySet.add(key);
                    mRemarks.put(key, value);
                    LogUtils.info("ImSdkManager", "parseRemarkList , key:" + key
                            + ", value:" + value + ", contais:" + mKeySet.contains(key));
                    continue;
                }
            } catch (JSONException e) {
                continue;
            }
            break;
        }
    }

    /**
     * Plain map lookup; returns null for a key with no stored remark.
     */
    public String getRemarkByUk(String uk) {
        return mRemarks.get(uk);
    }
}
