/*
 * Reads an identifier from a service in targetPackage on Android versions above 28 and stores it
 * in IdentityManager.oaid. It first starts one service, passing the caller's package name, then
 * binds a second one whose package and class come from NativeProxy.invoke. It waits up to ten
 * seconds for OwnerServiceConnection to deliver the binder through binderQueue, then reads the
 * string with RemoteInfoProxy. The calling thread blocks during the wait.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceTransport {
    public final Context context;
    /**
     * Capacity one means the queue holds a single binder at a time.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);
    public final OwnerServiceConnection connection = new OwnerServiceConnection(this);
    public final String targetPackage = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});

    public ServiceTransport(Context context) {
        this.context = context;
    }

    public final void fetchIdentifier(ResultHolder resultHolder) {
        // On API 28 and below the package check is skipped and the method does nothing.
        boolean isPackageInstalled = Build.VERSION.SDK_INT <= 28 ? false : IdentityManager.isPackageInstalled(this.context, this.targetPackage);
        if (isPackageInstalled) {
            String packageName = this.context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(this.targetPackage, (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            intent.setAction((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            // The caller's own package name is sent as an extra on both intents.
            intent.putExtra((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), packageName);
            try {
                intent.putExtra((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), true);
                // startService can throw, for example IllegalStateException when a background
                // start is refused. The exception is ignored, so the bind below still proceeds.
                this.context.startService(intent);
            } catch (Exception ignored) {
            }
            Intent intent2 = new Intent();
            intent2.setClassName((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            intent2.setAction((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
            intent2.putExtra((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}), packageName);
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            if (this.context.bindService(intent2, this.connection, 1)) {
                try {
                    // On timeout poll returns null, fetchString catches the failing transact and
                    // returns null, and oaid is overwritten with null.
                    IBinder iBinder = (IBinder) this.binderQueue.poll(10, TimeUnit.SECONDS);
                    RemoteInfoProxy remoteInfoProxy = new RemoteInfoProxy(iBinder);
                    String fetchString = remoteInfoProxy.fetchString();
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
