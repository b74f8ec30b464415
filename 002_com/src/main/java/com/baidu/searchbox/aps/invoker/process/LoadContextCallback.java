/*
 * Signals across processes, with no data, that a plug-in's context has been loaded. The Proxy
 * sends only the interface token and waits, and the Stub checks that token and calls its
 * subclass's onCallback. asInterface hands same-process callers the Stub itself, so the call is
 * then a plain method call.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Cross-process signal that loading the plug-in context has finished. */
public interface LoadContextCallback extends IInterface {

    void onCallback() throws RemoteException;

    abstract class Stub extends Binder implements LoadContextCallback {
        private static final String DESCRIPTOR = "com.baidu.searchbox.aps.invoker.process.LoadContextCallback";
        private static final int TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object, a proxy for a remote one, or null. */
        public static LoadContextCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof LoadContextCallback) {
                return (LoadContextCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token is the whole request; a transaction carrying another interface's token is
            // rejected with a SecurityException.
            data.enforceInterface(DESCRIPTOR);
            // Runs before the reply is written, so the Proxy's caller stays blocked until
            // onCallback is done.
            onCallback();
            reply.writeNoException();

            return true;
        }

        private static class Proxy implements LoadContextCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // An empty body follows the token; flags 0 make the call wait for the reply.
                    mRemote.transact(TRANSACTION, data, reply, 0);
                    // Rethrows an exception raised on the Stub side.
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
