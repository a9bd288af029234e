/*
 * Binds to a service in another package, waits up to ten seconds for its binder, and then sends a
 * ServiceCallbackStub through transaction 2 so that the remote side can deliver its result into
 * the given ResultHolder. ServiceConnection2 is built with this instance, and binderQueue carries
 * the binder between the connection and the waiting call. Every exception is swallowed, and the
 * service is unbound whenever binding succeeded.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceBinder {
    /**
     * Decoded once per instance; ServiceCallbackStub uses it as the Bundle key when reading the
     * result.
     */
    public final String serviceAction = (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{});
    public final Context context;
    /**
     * Capacity 1, so at most one binder can be waiting to be taken.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public final ServiceConnection2 connection = new ServiceConnection2(this);

    public ServiceBinder(Context context) {
        this.context = context;
    }

    public final void bindAndSend(ResultHolder resultHolder) {
        // Nothing happens unless IdentityManager reports the decoded package as installed.
        if (IdentityManager.isPackageInstalled(this.context, (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}))) {
            Intent intent = new Intent();
            intent.setAction((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
            intent.setPackage((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
            // Flag 1 is BIND_AUTO_CREATE; the unbind in finally is reached only when binding
            // succeeded.
            if (this.context.bindService(intent, this.connection, 1)) {
                try {
                    // poll blocks the calling thread and returns null if no binder arrives within
                    // 10 seconds.
                    IBinder iBinder = (IBinder) this.binderQueue.poll(10, TimeUnit.SECONDS);
                    ServiceInterface serviceInterface;
                    // After a timeout serviceInterface stays null, so the getClass call below
                    // throws and the outer catch ends the attempt.
                    if (iBinder == null) {
                        String str = BinderStub.descriptor;
                        serviceInterface = null;
                    } else {
                        IInterface queryLocalInterface = iBinder.queryLocalInterface(BinderStub.descriptor);
                        // A local implementation is used directly, and a remote binder is wrapped
                        // in BinderProxy. The cast below accepts only BinderProxy, and any other
                        // type throws into the catch.
                        if (queryLocalInterface == null || !(queryLocalInterface instanceof ServiceInterface)) {
                            serviceInterface = new BinderProxy(iBinder);
                        } else {
                            serviceInterface = (ServiceInterface) queryLocalInterface;
                        }
                    }
                    ServiceCallbackStub serviceCallbackStub = new ServiceCallbackStub(this, resultHolder);
                    BinderProxy binderProxy2 = (BinderProxy) serviceInterface;
                    binderProxy2.getClass();
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        // The request parcel holds the interface token and then the callback
                        // binder. It is sent as code 2 with flags 0, a two-way call, and
                        // readException rethrows any exception reported by the remote side.
                        obtain.writeInterfaceToken((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
                        obtain.writeStrongBinder(serviceCallbackStub);
                        binderProxy2.binder.transact(2, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        // Both parcels go back to the pool whether or not transact succeeds.
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Exception e) {
                } finally {
                    this.context.unbindService(this.connection);
                }
            }
        }
    }
}
