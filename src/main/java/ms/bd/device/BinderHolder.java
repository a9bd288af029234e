/*
 * Wraps a raw IBinder as an IInterface, and asBinder() hands back that same binder.
 */
package ms.bd.device;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderHolder implements IInterface {
    public final IBinder binder;

    public BinderHolder(IBinder iBinder) {
        this.binder = iBinder;
    }

    public final IBinder asBinder() {
        return this.binder;
    }
}
