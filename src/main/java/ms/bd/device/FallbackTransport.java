/*
 * Reads an identifier string from another installed app's bound service and stores it in the
 * IdentityManager's oaid field. fetchIdentifier checks that a package is installed and binds with
 * an intent whose action and package come from NativeProxy.invoke. It then waits for
 * SecondaryServiceConnection to put the binder into binderQueue and reads the string through
 * RemoteStringProxy. The calling thread blocks for up to ten seconds.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class FallbackTransport {
    /**
     * The capacity of 1024 bounds how many binders the connection callback can queue; each fetch
     * takes one.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1024);
    public final SecondaryServiceConnection connection = new SecondaryServiceConnection(this);
    public final Context context;

    public FallbackTransport(Context context) {
        this.context = context;
    }

    public final void fetchIdentifier(ResultHolder resultHolder) {
        if (IdentityManager.isPackageInstalled(this.context, (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}))) {
            Intent intent = new Intent((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            intent.setPackage((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            if (this.context.bindService(intent, this.connection, 1)) {
                try {
                    // After ten seconds with no connection, poll returns null. The transact in
                    // fetchString then fails and is caught, so oaid is overwritten with null.
                    RemoteStringProxy remoteStringProxy = new RemoteStringProxy((IBinder) this.binderQueue.poll(10, TimeUnit.SECONDS));
                    String fetchString = remoteStringProxy.fetchString();
                    resultHolder.service.oaid = fetchString;
                } catch (Exception ignored) {
                } finally {
                    // Unbinding in finally releases the connection whether or not the read
                    // succeeded.
                    this.context.unbindService(this.connection);
                }
            }
        }
    }
}
