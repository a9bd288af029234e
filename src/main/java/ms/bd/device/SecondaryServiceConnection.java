/*
 * Service connection for FallbackTransport that puts the connected binder into its owner's queue,
 * where fetchIdentifier takes it.
 */
package ms.bd.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class SecondaryServiceConnection implements ServiceConnection {
    public final FallbackTransport owner;

    public SecondaryServiceConnection(FallbackTransport fallbackTransport) {
        this.owner = fallbackTransport;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The owner's queue holds up to 1024 binders, so put blocks only when the queue is
            // full; exceptions are dropped.
            this.owner.binderQueue.put(iBinder);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
