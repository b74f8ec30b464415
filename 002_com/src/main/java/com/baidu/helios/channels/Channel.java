/*
 * Defines an abstract ID channel with a name, a mutable priority and the value types its
 * operations return. A Host supplies the engine, context and ID generator through attach, which
 * also opens the shared "cs" store that subclasses read and write. PersistentState lets subclasses
 * save and reload their own JSON state per target package. The comparator sorts channels by
 * descending priority, then by name.
 */
package com.baidu.helios.channels;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.helios.common.storage.Engine;
import com.baidu.helios.ids.IdGenerator;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ID 获取通道，按优先级排序，状态保存在共享存储 "cs" 中。
 */
public abstract class Channel {

    private final String name;
    /**
     * Not final, so setPriority can change where this channel falls in PRIORITY_COMPARATOR order.
     */
    private long priority;

    public static class Options {
        public boolean useCache;
    }

    public static class Outcome {

        /**
         * 执行状态码
         */
        private int status;

        /**
         * 执行结果值
         */
        private int value;

        public Exception exception;

        /**
         * 构造方法
         */
        public Outcome(int status, int value, Exception exception) {
            this.status = status;
            this.value = value;
            this.exception = exception;
        }

        /**
         * Status is -1 here, unlike ok(), which uses status 0.
         */
        public static Outcome ofValue(int value) {
            return new Outcome(-1, value, null);
        }

        public static Outcome ofException(Exception e) {
            return new Outcome(-1, 0, e);
        }

        public static Outcome ok() {
            return new Outcome(0, 0, null);
        }

        /**
         * Goes through ofValue, so the status is -1 and not the 0 that ok() gives.
         */
        public static Outcome okDefault() {
            return ofValue(0);
        }
    }

    public static class Result {

        /**
         * 执行结果码
         */
        public int errCode;

        /**
         * 异常信息
         */
        public Exception exception;

        /**
         * id名称
         */
        public String id;

        /**
         * 构造方法
         */
        public Result(int errCode, final String id, Exception exception) {
            this.errCode = errCode;
            this.id = id;
            this.exception = exception;
        }

        /**
         * ofCode(0) counts as success under isSuccess even though the id is null.
         */
        public static Result ofCode(int errCode) {
            return new Result(errCode, null, null);
        }

        public static Result ofId(String id) {
            return new Result(0, id, null);
        }

        public static Result ofError(int errCode, Exception exception) {
            return new Result(errCode, null, exception);
        }

        /**
         * Uses -1 as the error code, so isSuccess is false for any exception wrapped this way.
         */
        public static Result ofException(Exception e) {
            return new Result(-1, null, e);
        }

        public boolean isSuccess() {
            return errCode == 0;
        }
    }

    public Channel(String name, long priority) {
        this.name = name;
        this.priority = priority;
    }

    public static class Host {
        public Engine engine;
        public Context applicationContext;
        public IdGenerator idGenerator;
    }

    /**
     * Both stay null until attach runs, so subclasses must not touch them before then.
     */
    protected Host host;
    protected Engine.Store store;

    public static class Request2 {

    }

    public static class Callback2 {
    }


    public abstract Outcome handle(Request2 req);

    /**
     * @param id 要获取的id
     */
    public abstract Result fetch(String id, Options options);

    /**
     * Must be called before the subclass uses store; host.engine must be non-null or this throws.
     */
    public final void attach(Host host) {
        this.host = host;
        this.store = host.engine.getStorage().getStore("cs");
    }

    public abstract void dispatch(Callback2 req);

    public static abstract class PersistentState {

        private Engine.Store store;
        /**
         * Starts true, so the first persist call after construction writes.
         */
        private boolean enabled = true;
        private String packageName;
        private String storageKey;

        public PersistentState(Engine.Store store, final String packageName) {
            this.store = store;
            this.packageName = packageName;
            // The package name is Base64-encoded without padding or line breaks, so "ab" gives the
            // key "target-pkg-YWI".
            storageKey = "target-pkg-" + Base64.encodeToString(packageName.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        }

        public void setEnabled(boolean flag) {
            enabled = flag;
        }

        public abstract void readFrom(JSONObject db) throws JSONException;

        public abstract void writeTo(JSONObject db) throws JSONException;

        /**
         * Returns false and leaves enabled unchanged when nothing is stored or when parsing or
         * readFrom fails; readFrom may already have applied part of the data by then.
         */
        public boolean restore() {
            String content = store.readString(storageKey, true);
            boolean restored = false;
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject obj = new JSONObject(content);
                    readFrom(obj);
                    restored = true;
                    // Disabling after a successful load makes the next persist a no-op until
                    // setEnabled(true) is called.
                    setEnabled(false);
                } catch (Exception ignored) {
                }
            }
            return restored;
        }

        /**
         * Writes at most once per enable: success clears the flag, while a failure in writeTo or
         * the store leaves it set so a later call can retry.
         */
        public boolean persist() {
            if (!enabled) {
                return false;
            }
            try {
                JSONObject obj = new JSONObject();
                writeTo(obj);
                store.writeString(storageKey, obj.toString(), true);
                setEnabled(false);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public String getName() {
        return name;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long p) {
        priority = p;
    }


    /**
     * Higher priority sorts first and ties fall back to ascending name order.
     */
    public static Comparator<Channel> PRIORITY_COMPARATOR = new Comparator<Channel>() {

        public int comparePriority(Channel o1, Channel o2) {
            long diff = o1.getPriority() - o2.getPriority();
            if (diff != 0) {
                // For priorities 5 and 3 the difference is 2, which is positive, so -1 puts the
                // priority-5 channel first.
                return diff > 0 ? -1 : 1;
            }
            return o1.getName().compareTo(o2.getName());
        }

        public int compare(Channel o1, Channel o2) {
            return comparePriority(o1, o2);
        }

    };

}
