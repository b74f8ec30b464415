/*
 * Keeps remarks in memory, keyed by the ids they were returned under, and prepares batched remark
 * requests. loadRemarksByList splits a message list into batches of 30, skipping users whose
 * remark is already cached and encoding each contacter id with ExtraParamsManager. loadRemarksByUk
 * prepares a single-id request and hands it to httpRequestForRemark. parseRemarkList fills the
 * cache from a response whose "data" object maps keys to remarks. The getters expose that cache
 * directly, not as copies.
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

/**
 * 私信和系统消息中会用到的备注管理类
 */
public class RemarkManager {

    private static RemarkManager mInstance;

    // Map<uk, remark>
    private Map<String, String> mRemarks;

    private HashSet<String> mKeySet;

    // 备注信息接口名
    private final static String NICKNAME_API = "nicknameapi";

    // 备注信息接口单次请求最大数量
    private static final int MAX_REQUEST_NUM = 30;

    public RemarkManager() {
        mRemarks = new HashMap<>();
        mKeySet = new HashSet<>();
    }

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
     * 对uk加密
     * @param uk
     * @return
     */
    public static String encode(String uk) {
        return ExtraParamsManager.getEncryptionUserId(uk);
    }

    /**
     * 根据传进来的MyMessageEntity创建uk集合
     * @param entityList
     * @return
     */
    public static HashSet<String> createUids(List<BaseNewsEntity> entityList) {
        HashSet<String> uks = new HashSet<>();

        if (entityList != null && entityList.size() <= 0) {

        }

        return uks;
    }

    /**
     * 根据传进来的列表去获取备注
     * 一次最多查询30条，超过30条需要分批请求接口
     * @param context
     * @param list
     */
    public void loadRemarksByList(final Context context,
                                  final List<BaseNewsEntity> list,
                                  final int fromPage,
                                  final RemarkCallback remarkListener) {
        // The batch count is size / 30 + 1. For example, 65 items give batches 0–29, 30–59 and
        // 60–64, while exactly 60 items give three batches with the last one empty.
        int requestTimes = list.size() / MAX_REQUEST_NUM + 1;

        // An empty list reports fail immediately on the calling thread.
        if (list.size() > 0) {

            for (int i = 0; i < requestTimes && i < requestTimes; i++) {
                HashMap<String, String> params = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                sb.append("uk=");

                int count = 0;
                for (int j = i * MAX_REQUEST_NUM; j < (i + 1)* MAX_REQUEST_NUM && j < list.size(); j++) {
                    BaseNewsEntity entity = list.get(j);
                    // Only UserMessageEntity items are considered; other entries in a batch are
                    // skipped.
                    if (entity instanceof UserMessageEntity) {
                        try {
                            String encryptionId = encode(((UserMessageEntity) entity).contacteId + "");
                            // 本地已经有对应的备注了就不需要再次请求
                            if (!TextUtils.isEmpty(mRemarks.get(encryptionId))) {
                                continue;
                            }
                            // Each id is followed by a comma, giving a parameter such as
                            // "uk=a,b,".
                            sb.append(encryptionId).append(",");
                            count++;
                        } catch (Exception e) {
                            // An encoding failure drops just that item from the batch.
                            continue;
                        }
                    }
                }

                // A batch with nothing left to ask for reports success through SafeHandler once
                // per such batch, so the callback can fire more than once.
                if (count == 0) {
                    SafeHandler.getInst().post(new Runnable() {
                        @Override
                        public void run() {
                            if (remarkListener != null) {
                                remarkListener.success();
                            }
                        }
                    });
                } else {
                    params.put(NICKNAME_API,  sb.toString());
                }
            }
        } else {
            if (remarkListener != null) {
                remarkListener.fail();
            }
        }
    }

    /**
     * 根据传进来的uk去获取备注
     * @param context
     * @param uk
     */
    public void loadRemarksByUk(final Context context, final String uk, final int fromPage, final RemarkCallback remarkListener) {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append("uk=");
        boolean isAdded = false;

        // The uk is appended as given, without calling encode.
        if (!TextUtils.isEmpty(uk)) {
            sb.append(uk + ",");
            isAdded = true;
        }

        // A null or empty uk reports fail and sends nothing.
        if (!isAdded) {
            if (remarkListener != null) {
                remarkListener.fail();
            }
            return ;
        } else {
            params.put(NICKNAME_API, sb.toString());
        }

        httpRequestForRemark(context, params, remarkListener);
    }

    private void httpRequestForRemark(Context context, HashMap<String, String> params, final RemarkCallback remarkListener) {
    }

    /**
     * 解析成key-value的map
     * 并记录key的顺序，可用以排序
     * @param list
     */
    private void parseRemarkList(JSONObject list) {
            JSONObject obj = list.optJSONObject("data");
            if (obj == null) {
                return;
            }
            // Keys are stored exactly as the response gives them, so getRemarkByUk and the lookup
            // in loadRemarksByList only match ids in that same form.
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = "";
                try {
                    key = keys.next();
                    String value = obj.getString(key);

                    // The first empty key or value ends the whole loop, so later pairs in the
                    // response are not stored.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        break;
                    }

                    mKeySet.add(key);
                    mRemarks.put(key, value);
                } catch (JSONException e) {
                    // A value that getString cannot read skips just that pair.
                    continue;
                }
            }

    }

    /**
     * Returns the live map, so changes made by the caller alter the cache.
     */
    public Map<String, String> getRemarks() {
        return mRemarks;
    }

    public HashSet<String> getKeys() {
        return mKeySet;
    }

    public String getRemarkByUk(String uk) {
        return mRemarks.get(uk);
    }
}
