/*
 * Tracks per-id timing entities in a lazily created static SparseArray, using the no-argument
 * entity constructor, and hands part recording and part lookups to PerformanceLogUtils.
 * PerformanceLogUtils reads the entities back through getEntity. end merges a caller-built JSON
 * payload into the entity, sends it and resets it, but only when the entity reports isSend.
 * destroy(int) drops one id. destroy() drops the whole map, so the next start has to rebuild it.
 */
package com.baidu.minivideo.external.applog.perf;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.minivideo.external.applog.PerformanceLogEntity;

import org.json.JSONObject;

public class PerformanceLogManager {

    private static SparseArray<PerformanceLogEntity> entities;

    /**
     * 性能打点 任务开始
     * @param id int 任务标识符
     */
    public static void start(int id) {
        if (entities == null) {
            entities = new SparseArray<>();
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity != null) {
            entity.init();
        } else {
            entity = new PerformanceLogEntity();
            entities.put(id, entity);
        }
    }

    /**
     * 性能打点 打点
     * @param id int 任务标识符
     */
    public static void recordPart(int id, String key) {
        if (entities == null) {
            return;
        }
        // This lookup only gates the call; PerformanceLogUtils fetches the entity again through
        // getEntity and also requires isSend before it records anything.
        PerformanceLogEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        // 开始打点
        PerformanceLogUtils.recordPart(id, key);
    }

    /**
     * 性能打点 添加自定义的键值对
     */
    public static void addKeyValue(int id, String key, String value) {
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        entity.addCustomKeyValue(key, value);
    }

    /**
     * 性能打点 结束
     */
    public static void end(Context context, int id, JSONObject customData, boolean destroy) {
        // Nothing is merged or sent when customData is null, the id is unknown, or isSend is
        // false. The destroy step below runs in every case.
        if (entities != null && customData != null) {
            PerformanceLogEntity entity = entities.get(id);
            if (entity != null && entity.isSend()) {
                entity.addCustomKeyValue(customData);
                boolean isFullScreen = false;
                // A payload from PerformanceLogUtils.createData carries k = "perf_skippageload",
                // so the third sendLog argument becomes 10 * 1000 = 10000. Any other k, including
                // a missing one (optString returns ""), gives -1.
                if ("perf_skippageload".equals(customData.optString("k"))) {
                    isFullScreen = true;
                }
                entity.sendLog(context, false, isFullScreen? 10 * 1000 : -1L);
                reset(id);
            }
        }

        if (destroy) {
            destroy(id);
        }
    }

    public static void reset(int id) {
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        entity.reset();
    }

    public static void destroy(int id) {
        if (entities == null) {
            return;
        }
        entities.remove(id);
    }

    /**
     * Setting the map to null, not just clearing it, puts every method back in its pre-start
     * state, where calls are ignored until start runs again.
     */
    public static void destroy() {
        if (entities == null) {
            return;
        }
        entities.clear();
        entities = null;
    }

    public static PerformanceLogEntity getEntity(int id) {
        if (entities == null) {
            return null;
        }
        return entities.get(id);
    }

    /**
     * Returns false for an unknown id and also for an entity whose isSend is false.
     */
    public static boolean containPart(int id, String key) {
        return PerformanceLogUtils.containPart(id, key);
    }

}
