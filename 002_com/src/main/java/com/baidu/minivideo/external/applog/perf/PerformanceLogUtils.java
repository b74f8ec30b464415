/*
 * Static helpers that look up an entity through PerformanceLogManager.getEntity and act only when
 * the entity exists and isSend returns true. recordPart stores the entity's current getTimeRange
 * under a key. The createData overloads build the JSON payload that PerformanceLogManager.end
 * merges and sends, with keys k, v, tab, pretab and ext. They return null when there is nothing to
 * send.
 */
package com.baidu.minivideo.external.applog.perf;

import com.baidu.minivideo.external.applog.PerformanceLogEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceLogUtils {

    public static void recordPart(int id, String key) {
        PerformanceLogEntity entity = PerformanceLogManager.getEntity(id);
        // isSend gates every helper here, so an entity that is registered but not sendable records
        // nothing and yields no payload.
        if (entity == null || !entity.isSend()) {
            return;
        }
        if (hasEntity(entity, key)) {
            // 保存打点信息
            entity.addPartKeyValue(key, entity.getTimeRange());
        } else {
            entity.reset();
        }
    }

    public static JSONObject createData(int id, String tab, String ext,
                                        String pretab, String tag, String appInstall) {

        PerformanceLogEntity entity = PerformanceLogManager.getEntity(id);
        if (entity == null || !entity.isSend()) {
            return null;
        }

        // With org.json, putting a null value removes the key, so a null tab, pretab or ext is
        // simply absent from the payload.
        JSONObject data = new JSONObject();
        try {
            // This fixed k is the value PerformanceLogManager.end matches to pass 10000 instead of
            // -1 to sendLog.
            data.put("k", "perf_skippageload");
            // v is the entity's elapsed value at the moment the payload is built, not at the
            // moment end sends it.
            data.put("v", entity.getTimeRange());
            data.put("tab", tab);
            data.put("pretab", pretab);
            data.put("ext", appInstall);
        } catch (JSONException ignore) {
        }
        return data;
    }

    public static JSONObject createData(int id,
                                        String k1,
                                        String tab, String type,
                                        String pretab,
                                        String extT,
                                        String extK) {

        PerformanceLogEntity entity = PerformanceLogManager.getEntity(id);
        if (entity == null || !entity.isSend()) {
            return null;
        }

        JSONObject data = new JSONObject();
        try {
            // Same layout as the other overload, except k comes from the caller. Any k other than
            // "perf_skippageload" makes end pass -1.
            data.put("k", k1);
            data.put("v", entity.getTimeRange());
            data.put("tab", tab);
            data.put("pretab", pretab);
            data.put("ext", extK);
        } catch (JSONException ignore) {
        }
        return data;
    }

    /**
     * Returns false rather than throwing when the id is unknown or the entity is not sendable.
     */
    public static boolean containPart(int id, String key) {
        PerformanceLogEntity entity = PerformanceLogManager.getEntity(id);
        if (entity == null || !entity.isSend()) {
            return false;
        }
        return entity.containPart(key);
    }


    public static boolean hasEntity(PerformanceLogEntity entity, String key) {


        return entity != null;
    }

}
