package ms.bd.device;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.HandlerThread;

public final class DisplayWatcher2 {

    public final HandlerThread thread;
    public final Context context;
    public boolean started = false;
    public static volatile DisplayWatcher2 instance;
    public DisplayWatcher displayListener;
    public DisplayManager displayManager;

    public DisplayWatcher2(final Context c) {
        Context actual = c.getApplicationContext();
        // fall back to an Application obtained by reflection when the application context is not one
        if (!(actual instanceof Application)) {
            Context lastContext = null;
            try {
                Class<?> applicationCls = Class.forName((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
                lastContext = (Application) applicationCls
                        .getMethod((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}), (Class<?>[]) null)
                        .invoke(null, (Object[]) null);
            } catch (Throwable ignored) {
            }
            actual = lastContext == null ? actual : lastContext;
        }
        this.context = actual;
        this.thread = new HandlerThread((String) NativeProxy.a(16777217, 0, 0L, "", new byte[]{}));
    }

    public final synchronized void startWatching() {
        if (this.started) return;
        this.started = true;
        Task task = new Task(this);
        Thread lastThread = new Thread(task);
        lastThread.start();
    }

    @Override
    public final void finalize() throws Throwable {
        synchronized (this) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    DisplayManager manager = this.displayManager;
                    if (manager != null) {
                        DisplayWatcher listener = this.displayListener;
                        if (listener != null) {
                            manager.unregisterDisplayListener(listener);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            HandlerThread handlerThread = this.thread;
            if (handlerThread != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        super.finalize();
    }
}
