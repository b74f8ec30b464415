/*
 * Defines a Binder contract through which one process asks another to invoke plugin methods, run
 * host commands, report or clear live activities, record invocation statistics and note resumed
 * activities. The Stub runs in the serving process: onTransact unpacks each Parcel in a fixed
 * field order and calls the abstract methods a subclass implements. The Proxy runs in the calling
 * process, packs arguments in that same order, makes a blocking transact and reads the reply.
 * Object arrays pass through PluginInvoker's ProcessCallback, serialized before writing and
 * deserialized after reading, so both ends need that callback set for arguments to arrive.
 * Listener lists travel as a count followed by one binder each, with -1 standing for a null list.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method can throw RemoteException when the Binder transaction to the peer process fails.
 */
public interface PluginInvokerInterface extends IInterface {
    /**
     * Returns an int result; on the Stub side any exception while reading arguments or invoking
     * turns into -1 instead.
     */
    int invokeMethod(String hostVersion, String pluginName, String className, String method,
            boolean overload, InvokeCallback callback, List<InvokeListener> invokeListeners,
            LoadContextCallback loadContextCallback, int invokeFrom, Object[] objects)
            throws RemoteException;

    void invokeHost(int command, String pluginVersion, Class<?>[] paramTypes, Object[] args,
            String id, HostInvokeCallback callback) throws RemoteException;

    int getLiveActivityNum() throws RemoteException;

    void clearActivityTask() throws RemoteException;

    void addInvokePluginStatistic(int what, String pluginName, String className, String method,
            int invokeFrom, Object[] pieceInfo, boolean beDynamic) throws RemoteException;

    int checkAndHandleBeforeLoad(String pluginName, int loadFrom, Object[] pluginInfo)
            throws RemoteException;

    void onActivityResumed(
            String activity
    ) throws RemoteException;

    abstract class Stub extends Binder implements PluginInvokerInterface {
        /**
         * Interface token each Proxy call writes first and each Stub branch checks with
         * enforceInterface; it is also the key queryLocalInterface uses, so both ends must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.PluginInvokerInterface";

        /**
         * Transaction codes shared by Stub and Proxy; both sides must agree on each value, and a
         * code not listed here falls through to Binder.onTransact.
         */
        static final int TRANSACTION_INVOKE_METHOD = 1;

        static final int TRANSACTION_CHECK_AND_HANDLE_BEFORE_LOAD = 2;

        static final int TRANSACTION_INVOKE_HOST = 3;

        static final int TRANSACTION_GET_LIVE_ACTIVITY_NUM = 4;

        static final int TRANSACTION_CLEAR_ACTIVITY_TASK = 5;

        static final int TRANSACTION_ADD_INVOKE_PLUGIN_STATISTIC = 6;

        static final int TRANSACTION_ACTIVITY_RESUMED = 7;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface called in the same
            // process gets the Stub itself rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that marshals each call through transact.
         */
        public static PluginInvokerInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PluginInvokerInterface) {
                return (PluginInvokerInterface) iin;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Standard Binder query for the interface name, answered with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_INVOKE_METHOD:
                    // Starts at -1 so that any failure in the try block, including a failed
                    // enforceInterface, still sends a normal reply carrying -1; the exception is
                    // printed only in debug builds.
                    int result = -1;
                    try {
                        data.enforceInterface(DESCRIPTOR);
                        // Read order must mirror Proxy.invokeMethod exactly: four strings,
                        // overload as int, callback binder, listener list, load-context binder,
                        // invokeFrom, then the object array.
                        String hostVersion = data.readString();
                        String pluginName = data.readString();
                        String className = data.readString();
                        String method = data.readString();
                        boolean overload = (0 != data.readInt());
                        InvokeCallback callback = InvokeCallback.Stub.asInterface(data.readStrongBinder());
                        List<InvokeListener> invokeListeners = createInvokeListenerList(data);
                        LoadContextCallback loadContextCallback = LoadContextCallback.Stub.asInterface(data.readStrongBinder());
                        int invokeFrom = data.readInt();
                        Object[] objects = readAndConvertObjectArray(data);
                        result = invokeMethod(hostVersion, pluginName, className, method,
                                overload, callback, invokeListeners, loadContextCallback,
                                invokeFrom, objects);
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    // Written outside the try so the caller always gets a reply and reads an int,
                    // even after a failure.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_CHECK_AND_HANDLE_BEFORE_LOAD:
                    // Unlike invokeMethod, this branch catches nothing, so a failed token check or
                    // an exception from checkAndHandleBeforeLoad propagates out of onTransact.
                    data.enforceInterface(DESCRIPTOR);
                    String pluginName = data.readString();
                    int loadFrom = data.readInt();
                    Object[] pluginInfo = readAndConvertObjectArray(data);
                    int result1 = checkAndHandleBeforeLoad(
                            pluginName, loadFrom, pluginInfo);
                    reply.writeNoException();
                    reply.writeInt(result1);
                    return true;
                case TRANSACTION_INVOKE_HOST:
                    data.enforceInterface(DESCRIPTOR);
                    int command = data.readInt();
                    String pluginVersion = data.readString();
                    // Parameter types arrive as a raw array converted by
                    // PluginUtility.convertClassArray; they do not go through ProcessCallback,
                    // unlike the values read on the next line.
                    Class<?>[] paramsTypes = PluginUtility.convertClassArray(data.readArray(getClass().getClassLoader()));
                    Object[] params = readAndConvertObjectArray(data);
                    String callingId = data.readString();
                    HostInvokeCallback callback = HostInvokeCallback.Stub.asInterface(data.readStrongBinder());
                    // Only RuntimeException is caught here; the reply carries no value, so the
                    // caller learns only that the transaction completed.
                    try {
                        invokeHost(command, pluginVersion, paramsTypes, params, callingId, callback);
                    } catch (RuntimeException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    reply.writeNoException();
                    return true;
                case TRANSACTION_GET_LIVE_ACTIVITY_NUM:
                    data.enforceInterface(DESCRIPTOR);
                    int liveActivityNum = getLiveActivityNum();
                    reply.writeNoException();
                    reply.writeInt(liveActivityNum);
                    return true;
                case TRANSACTION_CLEAR_ACTIVITY_TASK:
                    data.enforceInterface(DESCRIPTOR);
                    clearActivityTask();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ADD_INVOKE_PLUGIN_STATISTIC:
                    data.enforceInterface(DESCRIPTOR);
                    int what = data.readInt();
                    String pluginName1 = data.readString();
                    String className1 = data.readString();
                    String method1 = data.readString();
                    int invokeFrom1 = data.readInt();
                    Object[] pieceInfo = readAndConvertObjectArray(data);
                    // Read after the object array because the proxy writes beDynamic last.
                    boolean beDynamic = (0 != data.readInt());
                    addInvokePluginStatistic(what, pluginName1, className1, method1, invokeFrom1, pieceInfo, beDynamic);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ACTIVITY_RESUMED:
                    data.enforceInterface(DESCRIPTOR);
                    String activity = data.readString();
                    onActivityResumed(activity);
                    reply.writeNoException();
                    return true;
            }
            // Codes outside this interface, such as Binder's own ping or dump codes, are left to
            // the base class.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PluginInvokerInterface {
            /**
             * The remote process's binder; every call is forwarded to it with transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so the object can be passed on to
                // another process.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes -1 for a null list and otherwise the size followed by one binder per
             * listener; two listeners produce 2 then two binders. createInvokeListenerList on the
             * Stub side reverses this.
             */
            private void writeInvokeListenerList(List<InvokeListener> invokeListeners,
                    Parcel data) {
                if (invokeListeners == null) {
                    data.writeInt(-1);
                } else {
                    int size = invokeListeners.size();
                    data.writeInt(size);
                    for (int i = 0; i < size; i++) {
                        InvokeListener invokeListener = invokeListeners.get(i);
                        data.writeStrongBinder(invokeListener.asBinder());
                    }
                }
            }

            /**
             * Writes a null array when no ProcessCallback is registered or params is null or
             * empty, otherwise the callback's serialized form; since the reader also maps an empty
             * array to null, an empty params array arrives as null.
             */
            private void convertAndWriteObjectArray(Object[] params, Parcel data) {
                ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                Object[] objects = null;
                if (processCallback != null && params != null && params.length > 0) {
                    objects = processCallback.serializeObjectArray(params);
                }
                data.writeArray(objects);
            }

            @Override
            public int checkAndHandleBeforeLoad(String pluginName, int loadFrom, Object[] pluginInfo) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, whether transact
                // succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pluginName);
                    data.writeInt(loadFrom);
                    convertAndWriteObjectArray(pluginInfo, data);
                    // Flags 0 makes this a synchronous call that blocks until the remote
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_CHECK_AND_HANDLE_BEFORE_LOAD, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the int
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int invokeMethod(String hostVersion, String pluginName, String className, String method,
                    boolean overload, InvokeCallback callback, List<InvokeListener> invokeListeners,
                    LoadContextCallback loadContextCallback, int invokeFrom, Object[] params)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(hostVersion);
                    data.writeString(pluginName);
                    data.writeString(className);
                    data.writeString(method);
                    // Booleans travel as 1 or 0 because the Stub reads them back with readInt and
                    // compares against 0.
                    data.writeInt(overload ? 1 : 0);
                    // A null callback is sent as a null binder, which Stub.asInterface on the
                    // reading side turns back into null.
                    data.writeStrongBinder(callback != null?callback.asBinder():null);
                    writeInvokeListenerList(invokeListeners, data);
                    data.writeStrongBinder(loadContextCallback != null?loadContextCallback.asBinder():null);
                    data.writeInt(invokeFrom);
                    convertAndWriteObjectArray(params, data);
                    mRemote.transact(TRANSACTION_INVOKE_METHOD, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void invokeHost(int command, String pluginVersion, Class<?>[] paramsTypes,
                    Object[] params, String callingId, HostInvokeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(command);
                    data.writeString(pluginVersion);
                    // Written with plain writeArray rather than through ProcessCallback, matching
                    // the Stub's readArray and convertClassArray.
                    data.writeArray(paramsTypes);
                    convertAndWriteObjectArray(params, data);
                    data.writeString(callingId);
                    data.writeStrongBinder(callback != null?callback.asBinder():null);
                    mRemote.transact(TRANSACTION_INVOKE_HOST, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLiveActivityNum() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_GET_LIVE_ACTIVITY_NUM, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearActivityTask() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_CLEAR_ACTIVITY_TASK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addInvokePluginStatistic(int what, String pluginName, String className, String method,
                    int invokeFrom, Object[] pieceInfo, boolean beDynamic) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(what);
                    data.writeString(pluginName);
                    data.writeString(className);
                    data.writeString(method);
                    data.writeInt(invokeFrom);
                    // Object array comes before beDynamic here, the same order the Stub uses when
                    // reading.
                    convertAndWriteObjectArray(pieceInfo, data);
                    data.writeInt(beDynamic ? 1 : 0);
                    mRemote.transact(TRANSACTION_ADD_INVOKE_PLUGIN_STATISTIC, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onActivityResumed(String activity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(activity);
                    mRemote.transact(TRANSACTION_ACTIVITY_RESUMED, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Rebuilds the listener list written by writeInvokeListenerList: a negative count gives
         * null, zero gives an empty list, and each binder is wrapped with
         * InvokeListener.Stub.asInterface.
         */
        private ArrayList<InvokeListener> createInvokeListenerList(Parcel data) {
            int size = data.readInt();
            if (size < 0) {
                return null;
            }
            ArrayList<InvokeListener> invokeListeners = new ArrayList<InvokeListener>(size);
            while(size > 0) {
                invokeListeners.add(InvokeListener.Stub.asInterface(data.readStrongBinder()));
                size--;
            }
            return invokeListeners;
        }

        private Object[] readAndConvertObjectArray(Parcel data) {
            // Uses the class loader of the concrete Stub subclass to unparcel the array's
            // elements.
            Object[] objects = data.readArray(getClass().getClassLoader());
            if (objects == null || objects.length == 0) {
                return null;
            }
            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            // Without a registered ProcessCallback this returns null even for a non-empty array,
            // so the arguments do not reach the implementation.
            if (processCallback != null) {
                return processCallback.deserializeObjectArray(objects);
            }
            return null;
        }
    }
}
