/*
 * Lets a plug-in call a listener that the host handed along with a call, possibly in another
 * process, and get a string answer. The Proxy sends the params and blocks, and the Stub runs
 * onExecute. The Stub then writes the no-exception marker followed by the answer, and the Proxy
 * reads them in that same order. Same-process callers get the Stub itself from asInterface, so
 * onExecute then runs directly on their thread.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Cross-process form of a listener a plug-in calls while it runs. */
public interface InvokeListener extends IInterface {

    String onExecute(String params) throws RemoteException;

    abstract class Stub extends Binder implements InvokeListener {
        private static final String DESCRIPTOR = "com.baidu.searchbox.aps.invoker.process.InvokeListener";
        private static final int TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object, a proxy for a remote one, or null. */
        public static InvokeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InvokeListener) {
                return (InvokeListener) local;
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
            data.enforceInterface(DESCRIPTOR);
            // onExecute runs on the Binder thread that received the call, before anything is
            // written to the reply.
            String result = onExecute(data.readString());
            // The marker must come before the answer: the Proxy's readException consumes it first,
            // then readString reads the answer.
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        private static class Proxy implements InvokeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String onExecute(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    mRemote.transact(TRANSACTION, data, reply, 0);
                    // Throws here if the listener's side wrote an exception instead of the marker,
                    // and then no answer is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Recycled on every path, including the return inside try.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
