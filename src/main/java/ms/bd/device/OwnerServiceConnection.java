/*
 * Service connection for ServiceTransport that hands the connected binder to its owner's queue,
 * where fetchIdentifier waits for it.
 */
package ms.bd.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class OwnerServiceConnection implements ServiceConnection {
    public final ServiceTransport owner;

    public OwnerServiceConnection(ServiceTransport serviceTransport) {
        this.owner = serviceTransport;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The owner's queue holds one binder, so put blocks while an earlier binder is still
            // queued; exceptions are dropped.
            this.owner.binderQueue.put(iBinder);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
