package com.talribex.swingers;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface served by ProtectActivityService, written the way the AIDL tool would write
 * it for one method: {@code void verifyCaller(String secret);}.
 */
public interface IProtectCallback extends IInterface {

    void verifyCaller(String secret) throws RemoteException;

    /**
     * The service side: unpacks a transaction and calls verifyCaller.
     */
    abstract class CallbackStub extends Binder implements IProtectCallback {
        /**
         * Both sides must write and check this same string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.talribex.swingers.IProtectCallback";
        static final int TRANSACTION_verifyCaller = IBinder.FIRST_CALL_TRANSACTION;

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A caller asking which interface this binder serves gets the descriptor as the
                // reply.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_verifyCaller:
                    // Rejects a parcel written for another interface before any argument is read
                    // from it.
                    data.enforceInterface(DESCRIPTOR);
                    verifyCaller(data.readString());
                    // The caller reads this header first, so it must be written even though the
                    // method returns nothing.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
