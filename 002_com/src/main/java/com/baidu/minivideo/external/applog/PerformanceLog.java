/*
 * Keeps one timing entity per integer id in a static SparseArray that is created on the first
 * start and shared by every caller, with no synchronization. start registers an id or
 * re-initializes its existing entity. recordPart, startSlot, endSlot and addKeyValue then add data
 * to that entity, and they quietly do nothing for an id that start has not registered. finish
 * sends the entity's log and resets it. With destroy set, finish also removes the id, and a later
 * start then builds a fresh entity.
 */
package com.baidu.minivideo.external.applog;

import android.util.SparseArray;


/**
 * 性能打点上传工具类
 * 使用前需要先调用start启动打点，整个启动过程中会在一些重要的地方调用recordPart函数进行打点
 * 所有的监控都在finish中完成上传，销毁性能打点对象则需要调用destroy函数
 */
public class PerformanceLog {

    /**
     * Null until the first start. Until then every other method returns early, or returns null
     * from getEntity, so calls made before start are ignored.
     */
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
        // Restarting an id re-initializes the same entity instead of replacing it, so a reference
        // already obtained through getEntity still points at the live entity.
        if (entity != null) {
            entity.init();
        } else {
            entity = new PerformanceLogEntity(id);
            entities.put(id, entity);
        }
    }

    /**
     * 性能打点 打点
     * @param id int 任务标识符
     */
    public static void recordPart(int id, String key, boolean first) {
        // Only ids registered through start here are recorded.
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        // With first set, a part already recorded keeps its first time.
        if (entity == null || (first && entity.containPart(key))) {
            return;
        }
        // 开始打点
        entity.addPartKeyValue(key, entity.getTimeRange());
    }

    /**
     * 记录一段区间的开始点
     */
    public static void startSlot(int id, String slot) {
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        entity.startSlot(slot);
    }

    /**
     * 记录一段区间的结束点
     */
    public static void endSlot(int id, String slot) {
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity == null) {
            return;
        }
        entity.endSlot(slot);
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
    public static void finish(int id, boolean destroy) {
        if (entities == null) {
            return;
        }
        PerformanceLogEntity entity = entities.get(id);
        if (entity != null) {
            // sendLog runs before reset so that the data gathered since start is what gets sent.
            // reset then clears it while the id stays registered.
            entity.sendLog();
            reset(id);
        }
        // Runs even when the id had no entity; removing an absent key from a SparseArray changes
        // nothing.
        if (destroy) {
            destroy(id);
        }

    }

    /**
     * Clears the entity's recorded data but keeps it registered, so record calls for this id are
     * still accepted afterwards.
     */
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
        // After removal, every call for this id is ignored until start registers it again.
        entities.remove(id);
    }

    /**
     * Returns null both before any start and for an id that was never registered or was destroyed.
     */
    public static PerformanceLogEntity getEntity(int id) {
        if (entities == null) {
            return null;
        }
        return entities.get(id);
    }

}
