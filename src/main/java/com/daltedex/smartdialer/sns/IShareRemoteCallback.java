/*
 * Defines a three-call binder interface for reporting a share's outcome across processes. Stub
 * runs on the side that receives the outcome: it answers each transaction code by calling its own
 * onFail, onComplete or onCancel. Proxy runs on the side that reports it: each call writes the
 * interface token and sends the matching code. asInterface picks between them, returning the Stub
 * itself when the binder lives in the same process.
 */
package com.daltedex.smartdialer.sns;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The outcome of a share, sent back across processes from the share screen (ShareSDKStub) to the
 * one that asked for it: an AIDL-style interface, its Stub on the asking side and a Proxy on the
 * other.
 */
public interface IShareRemoteCallback extends IInterface {

    void onFail() throws RemoteException;

    void onComplete() throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements IShareRemoteCallback {
        /**
         * Token written by Proxy and checked by Stub; both sides must use the same string or the
         * call is rejected.
         */
        private static final String DESCRIPTOR = "com.daltedex.smartdialer.sns.IShareRemoteCallback";
        /**
         * Codes start at FIRST_CALL_TRANSACTION; Proxy and onTransact must map them to the same
         * methods.
         */
        static final int TRANSACTION_onFail = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it
            // in-process and asInterface skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local callback when the binder is in this process, else a proxy to it. */
        public static IShareRemoteCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IShareRemoteCallback) {
                return (IShareRemoteCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onFail:
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onFail();
                    // Marks success in the reply so Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onComplete:
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCancel:
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IShareRemoteCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared body of the three proxy methods: the request carries only the interface
             * token, and the reply carries only the exception status.
             */
            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: the caller blocks until the other
                    // process's callback returns.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the parcels go back to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFail() throws RemoteException {
                call(TRANSACTION_onFail);
            }

            @Override
            public void onComplete() throws RemoteException {
                call(TRANSACTION_onComplete);
            }

            @Override
            public void onCancel() throws RemoteException {
                call(TRANSACTION_onCancel);
            }
        }
    }
}
