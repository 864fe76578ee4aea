/*
 * Hand-written Binder stub for a one-method remote interface. Stub attaches itself under
 * DESCRIPTOR so lookups in the same process get the object directly, and onTransact answers
 * interface queries and getValue calls from a Parcel.
 */
package com.ralrinix.sharedparking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SharedParkingService extends IInterface {
    String getValue() throws RemoteException;

    abstract class Stub extends Binder implements SharedParkingService {
        private static final String DESCRIPTOR = "com.ralrinix.sharedparking.Service_1";
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getValue:
                    // enforceInterface rejects a parcel whose interface token differs from
                    // DESCRIPTOR. The reply writes the no-exception header before the string, and
                    // the caller must read them back in that order.
                    data.enforceInterface(DESCRIPTOR);
                    String value = getValue();
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
