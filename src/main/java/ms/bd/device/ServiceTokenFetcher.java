/*
 * Binds to a service in another package, asks it for a token string and stores the answer in a
 * ResultHolder. The connection object is built with this fetcher, and fetchRemoteToken takes the
 * service's IBinder from resultQueue, which holds one item. TokenServiceProxy then performs the
 * Binder call. Each path that bound the service also unbinds it.
 */
package ms.bd.device;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// 通过绑定 Binder 服务远程获取 token
public final class ServiceTokenFetcher {
    public final Context context;
    public final LinkedBlockingQueue resultQueue = new LinkedBlockingQueue(1);
    public final BinderConnection connection = new BinderConnection(this);

    public ServiceTokenFetcher(Context context) {
        this.context = context;
    }

    public final void fetchRemoteToken(ResultHolder holder) {
        // Nothing happens unless the target package is installed.
        boolean installed = IdentityManager.isPackageInstalled(this.context, (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        if (!installed) {
            return;
        }
        boolean bound = false;
        try {
            // The package info is discarded and any lookup failure is ignored, so this step never
            // changes the flow.
            this.context.getPackageManager().getPackageInfo((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setClassName((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
            bound = this.context.bindService(intent, this.connection, 1);
            if (bound) {
                // Waits up to 10 s for the IBinder; a service that never connects gives null.
                IBinder iBinder = (IBinder) this.resultQueue.poll(10, TimeUnit.SECONDS);
                // A null binder makes requestToken return null, which is then stored in holder.
                String requestToken = new TokenServiceProxy(iBinder).requestToken();
                holder.service.value = requestToken;
            }
        } catch (Exception e) {
            if (bound) {
                this.context.unbindService(this.connection);
                return;
            }
            return;
        } catch (Throwable t) {
            if (bound) {
                this.context.unbindService(this.connection);
            }
            throw t;
        }
        if (!bound) {
            return;
        }
        // The normal path unbinds only after a successful bind.
        this.context.unbindService(this.connection);
    }
}
