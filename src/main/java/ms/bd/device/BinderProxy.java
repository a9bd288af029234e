/*
 * Client-side ServiceInterface that holds a remote IBinder; ServiceBinder casts to this type and
 * calls transact on the stored binder.
 */
package ms.bd.device;

import android.os.IBinder;

public final class BinderProxy implements ServiceInterface {
    public final IBinder binder;

    public final IBinder asBinder() {
        return this.binder;
    }

    public BinderProxy(IBinder iBinder) {
        this.binder = iBinder;
    }
}
