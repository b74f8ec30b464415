/*
 * Keeps an in-memory cache of user remarks, keyed by encrypted user id, shared through one lazily
 * created instance. loadRemarksByList splits a list into batches of 30. For each batch it builds a
 * "uk=" query from the encoded contact ids that have no cached remark yet. loadRemarksByUk builds
 * the same query for a single id and passes it to httpRequestForRemark. parseRemarkList fills both
 * the remark map and the key set from a response's "data" object, which getRemarkByUk and
 * getRemarks then read.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.live.adp.lib.safe.SafeHandler;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkManager {

    private static final String NICKNAME_API = "nicknameapi";

    private static final int MAX_REQUEST_NUM = 30;

    /**
     * Created on first use by getInstance, through double-checked locking on the class.
     */
    private static RemarkManager mInstance;

    /**
     * Maps an encrypted user id to its remark; a missing or empty value means the remark still
     * needs fetching.
     */
    private Map<String, String> mRemarks = new HashMap<>();
    private HashSet<String> mKeySet = new HashSet<>();

    public static RemarkManager getInstance() {
        if (mInstance == null) {
            synchronized (RemarkManager.class) {
                if (mInstance == null) {
                    mInstance = new RemarkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the live map, so changes by a caller change the cache itself.
     */
    public Map<String, String> getRemarks() {
        return mRemarks;
    }

    public HashSet<String> getKeys() {
        return mKeySet;
    }

    /**
     * Remark keys are the output of this encoding, so a lookup must encode a raw id first.
     */
    public static String encode(String uid) {
        return ExtraParamsManager.getEncryptionUserId(uid);
    }

    public void loadRemarksByList(final Context context, List<BaseNewsEntity> list, int retry, RemarkCallback listener) {
        // 按 MAX_REQUEST_NUM 分批收集尚未缓存备注的 uk
        int requestNum = (list.size() / MAX_REQUEST_NUM) + 1;
        if (list.size() > 0) {
            for (int i = 0; i < requestNum && i < requestNum; i++) {
                HashMap<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append("uk=");
                int k = 0;
                for (int j = i * MAX_REQUEST_NUM; j < MAX_REQUEST_NUM * (i + 1) && j < list.size(); j++) {
                    BaseNewsEntity entity = list.get(j);
                    if (entity instanceof UserMessageEntity) {
                        try {
                            // The contact id is turned into a string and encoded; an exception
                            // from encoding drops only that entry.
                            String secret = encode(((UserMessageEntity) entity).contacteId + "");
                            if (TextUtils.isEmpty(mRemarks.get(secret))) {
                                // Ids are joined with a comma after each one, so the query ends
                                // with a trailing comma, for example "uk=a,b,".
                                sb.append(secret).append(",");
                                k++;
                            }
                        } catch (Exception e) {

                        }

                    }
                }
                //如果所有的用户备注之前已经请求过并且本地缓存了，就不需要再请求了
                if (k == 0) {
                    // When every remark in the batch is already cached, success is posted to the
                    // handler and not called directly, so the callback runs later instead of
                    // inside this loop.
                    SafeHandler.getInst().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.success();
                            }
                        }
                    });
                    continue;
                }

                map.put(NICKNAME_API, sb.toString());

            }
        } else {
            // An empty list reports failure at once, on the caller's thread.
            if (listener != null) {
                listener.fail();
            }
        }

    }

    public void loadRemarksByUk(final Context context, String uk, int retry, RemarkCallback listener) {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append("uk=");
        int k = 0;
        if (!TextUtils.isEmpty(uk)) {
            sb.append(uk + ",");
            k++;

        }

        // An empty uk adds no id, so the callback gets fail and no request is made.
        if (k == 0) {
            if (listener != null) {
                listener.fail();
            }
            return;
        }
        map.put(NICKNAME_API, sb.toString());
        httpRequestForRemark(context, map, listener);
    }

    private void httpRequestForRemark(final Context context, HashMap<String, String> ucast, final RemarkCallback listener) {

    }

    private void parseRemarkList(JSONObject jsonObject) {
        // Expects an object of id-to-remark pairs under "data"; without it nothing changes.
        JSONObject datas = jsonObject.optJSONObject("data");
        if (datas == null) {
            return;
        }
        Iterator<String> iterator = datas.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                String value = datas.getString(key);
                // The first empty key or value stops the whole loop, so later pairs in the same
                // response are not stored.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    break;
                }
                // Each stored remark adds its key to both collections, so mKeySet lists the ids
                // that have a cached remark.
                mKeySet.add(key);
                mRemarks.put(key, value);
            } catch (JSONException e) {

            }

        }
    }

    public static HashSet<String> createUids(List<BaseNewsEntity> list) {
        HashSet<String> uids = new HashSet<>();
        if (list != null && list.size() > 0) {

        }
        return uids;

    }

    public String getRemarkByUk(String uk) {
        // Returns null for an id that has no cached remark; the uk must already be encoded.
        return mRemarks.get(uk);
    }

}
