/*
 * Binder object that a remote service calls back into. Code 2 delivers a status int and an
 * optional Bundle; on status 0 the Bundle string stored under ServiceBinder.serviceAction becomes
 * result and is copied into the listener's target. Code 1 reads a fixed sequence of typed values
 * and discards them, and the interface query returns the descriptor.
 */
package ms.bd.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceCallbackStub extends Binder implements IInterface {
    /**
     * onTransact checks incoming calls against this descriptor and returns it for the interface
     * query.
     */
    public static final String descriptor;
    public final ResultHolder listener;
    /**
     * Marked volatile because incoming calls are handled on a binder thread while other threads
     * may read the value.
     */
    public volatile String result;
    public final ServiceBinder service;

    static {
        descriptor = (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{});
    }

    public ServiceCallbackStub(ServiceBinder serviceBinder, ResultHolder resultHolder) {
        this.service = serviceBinder;
        // Registers this object as the local implementation under a decoded descriptor, so
        // queryLocalInterface within the same process finds it.
        attachInterface(this, (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
        // result stays empty unless a status-0 reply that includes a Bundle arrives.
        this.result = "";
        this.listener = resultHolder;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = descriptor;
        switch (i) {
            case 1:
                parcel.enforceInterface(str);
                // The reads must follow the sender's write order exactly, even though every value
                // is thrown away.
                parcel.readInt();
                parcel.readLong();
                parcel.readInt();
                parcel.readFloat();
                parcel.readDouble();
                parcel.readString();
                parcel2.writeNoException();
                return true;
            case 2:
                String handleResult;
                parcel.enforceInterface(str);
                int readInt3 = parcel.readInt();
                // A nonzero int flag comes before a parcelled Bundle, and 0 stands for null.
                Bundle bundle = parcel.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(parcel) : null;
                ServiceBinder serviceBinder = this.service;
                serviceBinder.getClass();
                // A nonzero status or a missing Bundle leaves both result and the listener
                // unchanged.
                if (readInt3 == 0 && bundle != null) {
                    this.result = bundle.getString(serviceBinder.serviceAction);
                    if (this.listener != null) {
                        handleResult = this.result;
                        this.listener.target.result = handleResult;
                    }
                }
                parcel2.writeNoException();
                return true;
            // This number is IBinder.INTERFACE_TRANSACTION.
            case 1598968902:
                // Interface descriptor query
                parcel2.writeString(str);
                return true;
            default:
                // Any other code falls through to Binder's default handling.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
