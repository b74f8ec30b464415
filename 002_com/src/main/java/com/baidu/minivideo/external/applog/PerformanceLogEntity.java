/*
 * Measures one operation against the monotonic clock. init stamps the start, callers add fixed
 * values, timed slots and custom data, and sendLog logs everything as one JSON line. The send flag
 * makes the record one-shot: init arms it, and sendLog and reset disarm it.
 */
package com.baidu.minivideo.external.applog;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One performance record: the time since start, the named parts and slots measured on the way,
 * and custom key-values. sendLog writes the record to the app log once, and only after init.
 */
public class PerformanceLogEntity {
    private static final String TAG = "PerformanceLog";

    private int id;
    private long startTime;
    /**
     * Armed by init and cleared by reset and by a completed send. sendLog does nothing while it is
     * false.
     */
    private boolean send;
    private JSONObject parts = new JSONObject();
    private JSONObject slots = new JSONObject();
    private JSONObject custom = new JSONObject();

    public PerformanceLogEntity() {
        init();
    }

    public PerformanceLogEntity(int id) {
        this.id = id;
        init();
    }

    /** Starts a new measurement from now. */
    public void init() {
        // reset clears send, so it must run before send is set true; in the other order the record
        // could never send.
        reset();
        startTime = SystemClock.elapsedRealtime();
        send = true;
    }

    /** Clears the record; it sends nothing until the next init. */
    public void reset() {
        parts = new JSONObject();
        slots = new JSONObject();
        custom = new JSONObject();
        send = false;
    }

    public boolean isSend() {
        return send;
    }

    /** Milliseconds since init. */
    public long getTimeRange() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public void addPartKeyValue(String key, long value) {
        put(parts, key, value);
    }

    public boolean containPart(String key) {
        return parts.has(key);
    }

    public void startSlot(String slot) {
        // The start is kept under slot_start as milliseconds since init. Starting the same slot
        // again overwrites it.
        put(slots, slot + "_start", getTimeRange());
    }

    public void endSlot(String slot) {
        // The default -1 marks a slot never started or already ended, so endSlot without startSlot
        // does nothing. For example, a start at 120 ms and an end at 450 ms store slot = 330.
        long start = slots.optLong(slot + "_start", -1);
        if (start >= 0) {
            slots.remove(slot + "_start");
            put(slots, slot, getTimeRange() - start);
        }
    }

    public void addCustomKeyValue(String key, String value) {
        put(custom, key, value);
    }

    public void addCustomKeyValue(JSONObject data) {
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(custom, key, data.opt(key));
        }
    }

    public void sendLog() {
        sendLog(null, false, -1L);
    }

    /** Sends the record unless maxTime is set (>= 0) and the time range passed it. */
    public void sendLog(Context context, boolean debug, long maxTime) {
        if (!send) {
            return;
        }
        long range = getTimeRange();
        // A negative maxTime means no limit. A late record stays armed, so a later call with a
        // higher limit can still send it.
        if (maxTime >= 0 && range > maxTime) {
            return;
        }
        JSONObject log = new JSONObject();
        put(log, "id", id);
        put(log, "time", range);
        put(log, "parts", parts);
        put(log, "slots", slots);
        put(log, "custom", custom);
        Log.i(TAG, log.toString());
        send = false;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignore) {
        }
    }
}
