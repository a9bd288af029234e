/*
 * Client binder proxy that sends one transaction, code 3, carrying an interface token, and reads a
 * string from the reply. Any failure, including a remote exception or a null binder, yields null.
 * Both parcels are recycled before the method returns.
 */
package ms.bd.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteInfoProxy implements IInterface {
    public final IBinder remote;

    public RemoteInfoProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final String fetchString() {
        String str;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            this.remote.transact(3, data, reply, 0);
            // readException rethrows an exception the remote side wrote into the reply, so the
            // catch below turns it into null instead of reading it as a string.
            reply.readException();
            str = reply.readString();
        } catch (Throwable ignored) {
            str = null;
        }
        reply.recycle();
        data.recycle();
        return str;
    }
}
