/*
 * Client for a remote Binder interface. requestToken writes an interface token from
 * NativeProxy.invoke, sends transaction code 1 and reads one string back. Any failure, including a
 * null binder, gives null, and both parcels are recycled in every case.
 */
package ms.bd.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

// Binder 服务代理，通过 transact 远程获取 token
public final class TokenServiceProxy implements IInterface {
    public final IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final String requestToken() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = null;
        try {
            data.writeInterfaceToken((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
            this.binder.transact(1, data, reply, 0);
            // A remote exception is rethrown here, then caught below, so the result stays null.
            reply.readException();
            result = reply.readString();
        } catch (Throwable t) {
        }
        reply.recycle();
        data.recycle();
        return result;
    }

    public TokenServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }
}
