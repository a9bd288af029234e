/*
 * Performs one-time setup guarded by PageTracker.firstRun. It starts the shared worker thread and
 * stores a Handler on its looper, then obtains the Application by reflectively invoking a static
 * no-argument method and registers an ActivityLifecycleListener on it. Each step swallows its own
 * failures.
 */
package ms.bd.device;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

public final class LifecycleRegistrar implements Runnable {
    @Override  // java.lang.Runnable
    public final void run() {
        // getAndSet(false) lets exactly one run proceed, even when several threads run this at
        // once.
        if (PageTracker.firstRun.getAndSet(false)) {
            try {
                HandlerThread workerThread = PageTracker.workerThread;
                workerThread.start();
                PageTracker.workerHandler = new Handler(workerThread.getLooper());
            } catch (Exception e) {
            }

            Application application = null;
            try {
                application = (Application) Class.forName((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))
                        .getMethod((String) NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]), (Class[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable e) {
            }

            try {
                // If the reflective lookup failed, application is null here and the resulting
                // exception is swallowed, so no listener is registered.
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
            } catch (Throwable e) {
            }
        }
    }
}
